// Stand-in for com.bonree.agent.android.instrumentation.WebViewInstrumentation (Bonree APM, not
// served by any registry): web view hooks. The client setter (named "setsetWebViewClient" at every
// call site) sets the client for real; the page-finished trace records nothing.
package com.bonree.agent.android.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** WebView hooks. */
public final class WebViewInstrumentation {

    private WebViewInstrumentation() {
    }

    /** Sets client on webView, as webView.setWebViewClient(client) does. */
    public static void setsetWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /** Trace point for a page that finished loading in webView; does nothing. */
    public static void webViewPageFinished(Class<?> source, WebView webView) {
    }
}
