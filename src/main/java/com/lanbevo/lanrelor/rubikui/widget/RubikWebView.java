/*
 * Hosts a WebView inflated from a layout inside a FrameLayout and configures it once, at
 * construction. The two shorter constructors chain to the three-argument one, which inflates
 * before applying settings because initSettings dereferences the field that inflation fills.
 * Callers reach the inner view through getWebView to load content.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lanbevo.lanrelor.rubikui.R;

public class RubikWebView extends FrameLayout {

    WebView webView;

    public RubikWebView(Context context) {
        this(context, null);
    }

    public RubikWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RubikWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initSettings();
    }

    private void initSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(true);

        // The block runs only below API 17, so on newer versions these three interface names are
        // left alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 导致安全漏洞的接口
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public WebView getWebView() {
        return webView;
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this FrameLayout and returns it, so
        // findViewById searches the attached layout for wb_main.
        webView = (WebView) LayoutInflater.from(getContext()).inflate(R.layout.layout_webview, this).findViewById(R.id.wb_main);
    }

}
