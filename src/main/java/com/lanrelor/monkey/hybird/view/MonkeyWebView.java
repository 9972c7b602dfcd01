/*
 * A FrameLayout that builds and owns a MonkeyWebViewCore, a thin progress bar at the top and a
 * white tap-to-reload error frame, and forwards WebView-style calls to the core. Every forwarder
 * checks the core for null, so after destroy() the calls do nothing and boolean queries return
 * false. loadUrl rewrites http(s) PDF links to the bundled viewer page before forwarding, and
 * goBack first asks the chrome client to close any fullscreen view.
 */
package com.lanrelor.monkey.hybird.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.lanrelor.monkey.hybird.OnActivityResultListener;
import com.lanrelor.monkey.hybird.R;
import com.lanrelor.monkey.hybird.jsapi.MonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.UrlHandler;
import com.lanrelor.monkey.hybird.utils.WebViewUtils;

import java.util.Map;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
@Instrumented
public class MonkeyWebView extends FrameLayout implements OnActivityResultListener {
    private MonkeyWebViewCore webViewCore;
    private WebProgressBar progressBar;
    private TextView errorText;
    private FrameLayout errorFrame;
    /**
     * Resource id of the bar's progress drawable. The first bar uses the same default, and
     * setProgressBarDrawable replaces both.
     */
    private int progressDrawable = R.drawable.bg_progressbar_default;
    boolean loaded = false;


    public MonkeyWebView(Context context) {
        super(context);
        initViews();
    }

    public MonkeyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MonkeyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MonkeyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        progressBar = new WebProgressBar(getContext(),
            null, android.R.attr.progressBarStyleHorizontal);
        // The bar is full width and 2dp high, pinned to the top.
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        barParams.gravity = Gravity.TOP | Gravity.CENTER;
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progressbar_default));

        addView(progressBar, barParams);
        webViewCore = new MonkeyWebViewCore(getContext());
        // The Context must be an Activity, because it is cast here; any other context throws
        // ClassCastException during construction.
        webViewCore.setActivityContext((Activity) getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The core exposes this bar, and MonkeyWebChromeClient.onProgressChanged drives it through
        // the core.
        webViewCore.setProgressBar(progressBar);
        // Inserted at index 0 so the web content sits under the bar added above. The error frame
        // goes to index 1, between them, so the bar stays visible over an error.
        addView(webViewCore, 0, layoutParams);
        errorFrame = new FrameLayout(getContext());
        errorText = new TextView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorText.setText(R.string.waplink_tip_net_error);

        Drawable fg = getResources().getDrawable(R.drawable.wapl_link_refresh);
        errorText.setTextColor(getResources().getColor(R.color.waplink_error_text));
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        errorText.setCompoundDrawablesWithIntrinsicBounds(
            null, fg, null, null);
        errorText.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
        // The text sits 72dp from the top, centred horizontally, with the refresh drawable 14dp
        // above it.
        lp.setMargins(0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics()), 0, 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        errorFrame.addView(errorText, lp);
        addView(errorFrame, 1, layoutParams);
        errorFrame.setBackgroundColor(getResources().getColor(android.R.color.white));
        // The frame starts hidden and is handed to the core; MonkeyWebChromeClient hides it
        // through the core once a load passes 90.
        webViewCore.setErrorFrame(errorFrame);
        errorFrame.setVisibility(GONE);
        errorFrame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, MonkeyWebView.class);
                if(webViewCore != null) {
                    // Tapping the error frame stops the current load and reloads, then clears the
                    // tag keyed by R.string.waplink_tip_net_error.
                    webViewCore.stopLoading();
                    webViewCore.reload();
                }
                errorFrame.setTag(R.string.waplink_tip_net_error, null);
            }
        });
    }
    public void addInternalHandle(UrlHandler urlHandler) {
        if(webViewCore != null) {
            webViewCore.addInternalHandle(urlHandler);
        }
    }

    public void addWidget(MonkeyWidget widget) {
        if(webViewCore != null) {
            webViewCore.addWidget(widget);
        }
    }

    public boolean canGoBack() {
        return webViewCore != null && webViewCore.canGoBack();
    }

    public void destroy() {
        if(webViewCore != null) {
            // Teardown order: detach from this layout, turn off JavaScript, clear history and
            // children, drop the Activity reference, then destroy with any Throwable swallowed.
            // Nulling the field turns later calls into no-ops.
            removeView(webViewCore);
            webViewCore.getSettings().setJavaScriptEnabled(false);
            webViewCore.clearHistory();
            webViewCore.removeAllViews();
            webViewCore.setActivityContext(null);
            try {
                webViewCore.destroy();
            } catch (Throwable t) {
            }
            webViewCore = null;
        }
    }
    public void evaluateJavascript(String script) {
        if (webViewCore != null) {
            webViewCore.evaluateJavascript(script);
        }
    }
    public MonkeyWebViewCore getWebViewCore() {
        return webViewCore;
    }
    public void goBack() {
        if(webViewCore != null) {
            // A showing fullscreen view is closed instead of navigating, so one back press closes
            // it and the next one goes back.
            if(!webViewCore.getMonkeyWebChromeClient().exitCustomViewIfShowing()) {
                webViewCore.goBack();
            }
        }
    }

    public void handleMessageFromNative(String messageJson) {
        if(webViewCore != null) {
            webViewCore.handleMessageFromNative(messageJson);
        }

    }
    public void loadData(String data, String mimeType, String encoding) {
        if(webViewCore != null) {
            webViewCore.loadData(data, mimeType, encoding);
        }
    }
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                    String historyUrl) {
        if(webViewCore != null) {
            webViewCore.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }


    }
    public void loadUrl(String url) {
        url = WebViewUtils.isSamePDFSchema(url) ? WebViewUtils.buildPdfUrl(url) : url;
        if(webViewCore != null) {
            webViewCore.loadUrl(url);
        }
    }

    public void loadUrl(String url, Map<String, String> extraHeaders) {
        // Applies the same PDF rewrite as loadUrl(String); the headers go with the rewritten url.
        url = WebViewUtils.isSamePDFSchema(url) ? WebViewUtils.buildPdfUrl(url) : url;
        if(webViewCore != null) {
            webViewCore.loadUrl(url, extraHeaders);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void postUrl(String url, byte[] postData) {
        // Unlike loadUrl, posted and data loads are passed through without the PDF rewrite.
        if(webViewCore != null) {
            webViewCore.postUrl(url, postData);
        }
    }

    @Override
    public boolean process(int requestCode, int resultCode, Intent data) {
        // Activity results go to the core; returns false once destroyed.
        return webViewCore != null && webViewCore.process(requestCode, resultCode, data);
    }
    public void setProgressBarDrawable(@DrawableRes int drawable) {
        progressDrawable = drawable;
        // progressBar is created in initViews, so this works right after construction.
        progressBar.setProgressDrawable(getResources().getDrawable(progressDrawable));
    }
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        if(webViewCore != null) {
            this.webViewCore.setWebChromeClient(webChromeClient);
        }
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        if(this.webViewCore != null) {
            // When the core is a WebView, the client is installed through
            // WebViewInstrumentation.setsetWebViewClient instead of a direct call.
            if(!(this.webViewCore instanceof WebView))
                this.webViewCore.setWebViewClient(webViewClient);
            else
                WebViewInstrumentation.setsetWebViewClient((WebView)webViewCore, webViewClient);

        }
    }
}
