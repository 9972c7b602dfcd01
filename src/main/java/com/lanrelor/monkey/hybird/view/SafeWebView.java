/*
 * WebView base class that removes the JavaScript interfaces older platforms register by default,
 * refuses addJavascriptInterface below API 17, and ignores both loadUrl overloads after destroy.
 * The destroyed flag is set before the platform destroy runs and can be read through isDestroy.
 */
package com.lanrelor.monkey.hybird.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

/**
 * 安全的WebView, 除去了一些废弃的方法
 */
public class SafeWebView extends WebView {

    /**
     * Set by destroy and checked by both loadUrl overloads.
     */
    protected boolean destroyed = false;

    public SafeWebView(Context context) {
        this(context, null);
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeLegacyInterfaces();
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeLegacyInterfaces();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        removeLegacyInterfaces();
    }

    /**
     * Both checks apply only below API 17, the same threshold at which addJavascriptInterface
     * starts accepting objects.
     */
    private void removeLegacyInterfaces() {
        // remove the built-in JS interfaces exposed on old platforms
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            removeJavascriptInterface("searchBoxJavaBridge_");
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object obj, String interfaceName) {
       // Below API 17 the call is dropped silently, so pages on those versions see no injected
       // objects.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            super.addJavascriptInterface(obj, interfaceName);
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    public boolean isDestroy() {
        return destroyed;
    }

    @Override
    public void loadUrl(String url) {
        // Loads after destroy are skipped instead of being passed to a destroyed WebView.
        if (!destroyed) {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!destroyed) {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }
}
