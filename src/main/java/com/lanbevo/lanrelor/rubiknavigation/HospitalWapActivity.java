/*
 * Shows one web page, the floor-guide URL passed as the "url" extra, in a JavaScript-enabled
 * WebView under a header whose title follows the loaded page. Both the header's back button and
 * the device back key step back through the WebView history first, and leave the screen only when
 * there is none. A load error hides the WebView and shows the error image in its place.
 */
package com.lanbevo.lanrelor.rubiknavigation;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

@Instrumented
public class HospitalWapActivity extends BaseActivity {

    /**
     * Kept across recreation under "url", the same key the caller uses for the intent extra.
     */
    String url;
    /**
     * Kept as a field so onPageFinished can replace the fixed starting title with the page's own
     * title.
     */
    HeaderView header;
    private WebView webView;
    private ImageView errorImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_hospital_wap);
        // Must run before initViews, which loads this url as its last step.
        loadUrl(savedInstanceState);
        initViews();
    }

    private void loadUrl(Bundle bundle) {
        if (bundle == null) {
            url = getIntent().getStringExtra("url");
        } else {
            url = bundle.getString("url");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("url", url);
    }

    private void initViews() {
        header = new HeaderView(this)
                .setTitle("楼层导航");
        // Mirrors onKeyDown, so the on-screen back button and the hardware back key behave alike.
        header.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,HospitalWapActivity.class);
                if (webView.canGoBack()) {
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
        webView = (WebView) findViewById(R.id.wb_main);
        errorImage = (ImageView) findViewById(R.id.iv_error);
        webView.getSettings().setJavaScriptEnabled(true);
        // Stops the WebView from offering to store passwords typed into the page.
        webView.getSettings().setSavePassword(false);
        // Always fetches from the network, so each visit shows the current floor page instead of a
        // cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(true);
        // Below API 17 the WebView adds these JavaScript interfaces by itself; removing them keeps
        // them out of reach of the page's scripts.
        if (Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        WebView webView = this.webView;
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Keeps the previous title when the page has none, so the header never goes blank.
                if (!TextUtils.isEmpty(webView.getTitle()))
                    header.setTitle(webView.getTitle());
                WebViewInstrumentation.webViewPageFinished(HospitalWapActivity.class,webView);
            }

            // The request-based error callback exists only on API 23 and later, and the int-based
            // one below covers older devices; both swap the web view for the error image, the
            // request-based one only when the page itself (the main frame) fails.
            @Override
            @SuppressLint("NewApi")
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    ViewUtils.setGone(HospitalWapActivity.this.errorImage, false);
                    ViewUtils.setGone(HospitalWapActivity.this.webView, true);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                ViewUtils.setGone(HospitalWapActivity.this.errorImage, false);
                ViewUtils.setGone(HospitalWapActivity.this.webView, true);
            }
        };
        if (!(webView instanceof WebView)){
            webView.setWebViewClient(webViewClient);
        } else {
            WebViewInstrumentation.setsetWebViewClient((WebView)webView, webViewClient);
        }
        // Loads only after the client is attached, so the first page's finish and error callbacks
        // reach it.
        this.webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity does not finish while history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
