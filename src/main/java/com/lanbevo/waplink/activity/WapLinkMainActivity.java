package com.lanbevo.waplink.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.model.WaplinkEnterModel;
import com.lanbevo.waplink.utils.WebJSUtils;
import com.lanbevo.waplink.utils.WebViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * A WapLink page: opens the URL of the WaplinkEnterModel (extra "model") with its params added,
 * hands every URL the page goes to to WebViewUtils (rubik-x: calls to WebJSUtils), shows the page's
 * title and the right bar button it asks for, loads the URL a page left pending when the screen
 * comes back to the front, and goes back to the home URL a page set. Only the pages of the model
 * URL's host may call the app.
 */
public class WapLinkMainActivity extends BaseWapActivity {

    private final WebViewUtils webViewUtils = new WebViewUtils();
    private WebView webView;
    private WebJSUtils webJSUtils;
    private ImageButton rightButton;
    private String homeUrl;
    private String pendingUrl;
    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_waplink_main);
        webView = (WebView) findViewById(R.id.wb_main);
        final TextView title = (TextView) findViewById(R.id.tv_header_title);
        rightButton = (ImageButton) findViewById(R.id.ibtn_right_small);
        findViewById(R.id.ibtn_left_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webViewUtils.configureWebView(webView);
        webJSUtils = new WebJSUtils(this, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webViewUtils.handleUrl(webJSUtils, view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                currentUrl = url;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                try {
                    return webViewUtils.interceptResourceResponse(WapLinkMainActivity.this, null, url);
                } catch (IOException e) {
                    return null;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }
        });

        WaplinkEnterModel model = (WaplinkEnterModel) getIntent().getSerializableExtra("model");
        StringBuilder url = new StringBuilder(model.url);
        for (int i = 0; model.params != null && i < model.params.length; i++) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(model.params[i]);
        }
        webViewUtils.trustedHost = Uri.parse(model.url).getHost();
        webView.loadUrl(url.toString());
    }

    /** Where back goes from another page. */
    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    /** Loaded when this screen comes back to the front (e.g. from a payment or another screen). */
    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    /**
     * Shows the right bar button, 51 share or 52 more; a tap answers the page's callback.
     */
    public void setRightStatus(int status, final String callbackName) {
        rightButton.setImageResource(status == 51 ? android.R.drawable.ic_menu_share : android.R.drawable.ic_menu_more);
        rightButton.setContentDescription(getString(status == 51 ? R.string.waplink_share : R.string.waplink_more));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject result = new JSONObject();
                try {
                    result.put("R", "200");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webJSUtils.callJsFunction(callbackName, result);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingUrl != null && pendingUrl.length() > 0) {
            webView.loadUrl(pendingUrl);
            pendingUrl = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (homeUrl != null && !homeUrl.equals(currentUrl)) {
            webView.loadUrl(homeUrl);
        } else if (homeUrl == null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
