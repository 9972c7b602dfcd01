/*
 * Loads the bundled asset jsapi/monkey.js, evaluates it in the WebView, sends a sys:init event to
 * the page and marks the dispatcher ready. Each new instance replaces the static one returned by
 * getInstance, which therefore refers to the most recently created injector.
 */
package com.lanrelor.monkey.hybird.jsapi;

import android.util.Log;

import com.lanrelor.monkey.hybird.MonkeyHyBirdConfig;
import com.lanrelor.monkey.hybird.utils.WebViewUtils;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

import java.io.IOException;
import java.io.InputStream;

/**
 * 负责向Webview中注入自定义JSAPI
 */
public class JsInjector {
    private static JsInjector instance = null;
    private boolean injected = false;
    private MonkeyWebViewCore webViewCore;
    private JsBridgeDispatcher bridge;

    public JsInjector(MonkeyWebViewCore webViewCore, JsBridgeDispatcher bridge) {
        this.webViewCore = webViewCore;
        this.bridge = bridge;
        instance = this;
    }

    public static JsInjector getInstance() {
        return instance;
    }

    /**
     * 注入jsapi/monkey.js并发送sys:init事件
     */
    public boolean injectJs() {
        InputStream inputstream;
        try {
            // An IOException returns false and leaves both the injected flag and the dispatcher's
            // ready flag unchanged.
            inputstream = webViewCore.getContext().getAssets().open("jsapi/monkey.js");
            String injection = WebViewUtils.getInputStreamContent(inputstream);
            webViewCore.evaluateJavascript(injection);
            // Sent only after the evaluate call has been issued. A null map yields JSON without a
            // __params entry.
            webViewCore.handleMessageFromNative(MonkeyMessage.MessageBuilderUtils.event("sys:init", null));
            injected = true;
            bridge.setReady(injected);
            bridge.setReady(true);
            return true;
        } catch (IOException e) {
            Log.wtf(MonkeyHyBirdConfig.TAG, e);
            return false;
        }
    }
}
