/*
 * Shows one URL in a WebView placed under a header that has a back button. The URL and a "from"
 * marker come from the intent on a fresh start and from saved state afterwards, and both are saved
 * again in onSaveInstanceState. A progress bar is shown while a page loads and hidden when it
 * finishes. The back button finishes this activity; unless "from" is 1 or nextActivity is null, it
 * also starts nextActivity.
 */
package com.lanrelor.monkey.healthnews.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.lanbevo.lanrelor.rubikui.a.AppUIContexts;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;

/**
 * 健康头条WebView
 */
@Instrumented
public class HealthNewsWebDetailActivity extends AppCompatActivity {
    private WebView webView;
    String url;
    /**
     * A value of 1 marks a launch from HealthNewsWebFragment. The default of 0, used when the
     * extra is absent, makes the back button also open nextActivity.
     */
    int from;
    private ProgressBar progressBar;

    /**
     * Read from AppUIContexts when the instance is constructed. A null value turns off the
     * return-to-activity path.
     */
    public Class<? extends Activity> nextActivity = AppUIContexts.activityClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_news_web_detail);
        if (savedInstanceState == null) {
            url = getIntent().getStringExtra("url");
            from = getIntent().getIntExtra("from", 0);
        } else {
            url = savedInstanceState.getString("url");
            from = savedInstanceState.getInt("from", 0);
        }
        //返回
        findViewById(R.id.ibtn_left_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to CrashTrail before the activity finishes.
                CrashTrail.getInstance().onClickEventEnter(v, HealthNewsWebDetailActivity.class);
                finish();
                if (from == 1 || nextActivity == null) {
                    finish();
                } else {
                    Intent i = new Intent(HealthNewsWebDetailActivity.this, nextActivity);
                    // CLEAR_TOP with SINGLE_TOP brings an existing nextActivity instance in the
                    // task to the front and closes the activities above it, instead of stacking a
                    // new instance.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }
            }
        });
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.health_news_web_title);

        FrameLayout containFrame = (FrameLayout) findViewById(R.id.health_news_container);

        // The WebView is built with the application context rather than the activity. It is added
        // at index 0 of the container, which places it below the frame's other children.
        webView = new WebView(getApplicationContext());
        progressBar = (ProgressBar) findViewById(R.id.pbar);
        if (containFrame != null) {
            containFrame.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setBlockNetworkImage(false);
        // LOAD_NO_CACHE makes every load fetch the page from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });

        WebViewClient wc = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ViewUtils.setGone(progressBar, true);
                // Hides the progress bar and clears the gone state on the WebView once a page
                // finishes.
                ViewUtils.setGone(webView, false);
                WebViewInstrumentation.webViewPageFinished(HealthNewsWebDetailActivity.class, view);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ViewUtils.setGone(progressBar, false);
            }
        };

        if (wc instanceof WebViewClient) {
            WebViewInstrumentation.setsetWebViewClient((WebView) webView, (WebViewClient) wc);
        } else {
            webView.setWebViewClient((WebViewClient) wc);
        }

        // Shows the progress bar before the first load. After that, onPageStarted and
        // onPageFinished toggle it.
        ViewUtils.setGone(progressBar, false);
        webView.loadUrl(url);

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the resolved values so a recreated activity reloads the same URL with the same
        // back-button behaviour.
        outState.putString("url", url);
        outState.putInt("from", from);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
