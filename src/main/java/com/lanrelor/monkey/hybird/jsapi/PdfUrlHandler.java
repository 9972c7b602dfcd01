/*
 * Claims URLs that WebViewUtils.isSamePDFSchema accepts and loads the URL that
 * WebViewUtils.buildPdfUrl derives from them, always reporting the URL as handled.
 */
package com.lanrelor.monkey.hybird.jsapi;

import com.lanrelor.monkey.hybird.utils.WebViewUtils;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

/**
 * 用于跳转PDf界面的 UrlHandler
 */
public class PdfUrlHandler implements UrlHandler {
    private MonkeyWebViewCore webViewCore;

    public PdfUrlHandler(MonkeyWebViewCore webViewCore) {
        this.webViewCore = webViewCore;
    }

    @Override
    public boolean handleUrl(String url) {
        webViewCore.loadUrl(WebViewUtils.buildPdfUrl(url));
        return true;
    }

    @Override
    public boolean canHandle(String url) {
        return WebViewUtils.isSamePDFSchema(url);
    }
}
