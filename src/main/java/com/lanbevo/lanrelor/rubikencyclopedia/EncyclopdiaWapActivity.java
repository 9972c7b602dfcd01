/*
 * Shows a web page whose address arrives in the url extra, such as the notice page opened from
 * EncyclopdiaVaccineActivity. It swaps the web view for an error image when loading fails. The
 * address is read in readArguments and saved across recreation. initViews then configures the web
 * view, attaches the client and loads the address.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

/**
 * 首页-百科-疫苗接种-温馨提示
 */
@Instrumented
public class EncyclopdiaWapActivity extends BaseActivity {

    private WebView webView;
    private ImageView errorImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ActivityInfo.startTraceActivity(getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_encyclopedia_wap);
        // readArguments must run before initViews, which loads pageUrl.
        readArguments(savedInstanceState);
        initViews();

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    String pageUrl;

    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // pageUrl stays null if the extra is absent.
            pageUrl = getIntent().getStringExtra("url");
        } else {
            pageUrl = savedInstanceState.getString("url");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", pageUrl);
    }

    private void initViews() {
        HeaderView header = new HeaderView(this);
        header.setTitleResId(R.string.encyclopedia_vaccine_tip3);

        webView = (WebView) findViewById(R.id.wb_main);

        errorImage = (ImageView) findViewById(R.id.iv_error);

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSavePassword(false);
        // LOAD_NO_CACHE makes every load fetch the page again instead of using the cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setBuiltInZoomControls(true);

        // On API levels below 17, three named JavaScript interfaces are removed from the web view
        // before any page loads.
        if (Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");

        }

        // Both error overloads are handled because the platform calls one or the other depending
        // on API level. Each swaps the web view for the error image, the request-based one only
        // when the page itself (the main frame) fails.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ViewUtils.setGone(errorImage, false);
                ViewUtils.setGone(webView, true);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    ViewUtils.setGone(errorImage, false);
                    ViewUtils.setGone(webView, true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reports each finished page to the instrumentation, together with this activity
                // class.
                WebViewInstrumentation.webViewPageFinished(EncyclopdiaWapActivity.class,view);
            }
        };

        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            WebViewInstrumentation.setsetWebViewClient((WebView) webView, webViewClient);
        }

        // Loading starts only after the client is attached, so errors during this first load reach
        // the handlers above.
        webView.loadUrl(pageUrl);
    }
}
