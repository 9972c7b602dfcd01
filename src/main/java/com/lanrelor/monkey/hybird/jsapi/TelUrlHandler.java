/*
 * Claims tel: URLs and opens the system dialer pre-filled with the number, leaving the user to
 * place the call.
 */
package com.lanrelor.monkey.hybird.jsapi;

import android.content.Intent;
import android.net.Uri;

import com.lanrelor.monkey.hybird.utils.WebViewUtils;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

/**
 * 用于打开拨号界面的 UrlHandler
 */
public class TelUrlHandler implements UrlHandler {
    private MonkeyWebViewCore webViewCore;

    public TelUrlHandler(MonkeyWebViewCore webViewCore) {
        this.webViewCore = webViewCore;
    }

    public String getScheme() {
        return "tel:";
    }

    @Override
    public boolean handleUrl(String url) {
        Intent inetDialer = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and the core's context is not known to be one.
        inetDialer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (webViewCore != null) {
            // Without a core the intent is built but never started, yet the method still returns
            // true.
            webViewCore.getContext().startActivity(inetDialer);
        }
        return true;
    }

    @Override
    public boolean canHandle(String url) {
        return WebViewUtils.isSameSchema(url, getScheme());
    }
}
