/*
 * Builds the hybrid WebView. Construction applies settings, installs MonkeyWebViewClient and
 * MonkeyWebChromeClient, and sets a download listener. Native-to-JS calls such as fetchQueue,
 * continueSetResult and handleMessageFromNative call methods on the configured JS object through
 * evaluateJavascript. Activity results are routed by request code through jsCallbacks, and each
 * listener is removed as it is used. An error FrameLayout supplied from outside is shown on load
 * errors and tagged with the current URL. goBack clears that tag so a later hideErrorFrame can
 * hide the frame.
 */
package com.lanrelor.monkey.hybird.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.lanrelor.monkey.hybird.MonkeyHyBirdConfig;
import com.lanrelor.monkey.hybird.OnActivityResultListener;
import com.lanrelor.monkey.hybird.R;
import com.lanrelor.monkey.hybird.jsapi.MonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.UrlHandler;
import com.lanrelor.monkey.hybird.utils.WebSettingsHelper;
import com.lanrelor.monkey.hybird.utils.WebViewUtils;

import java.util.LinkedList;
import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@Instrumented
@KeepPublicClassMembers
public class MonkeyWebViewCore extends SafeWebView implements OnActivityResultListener {
    /**
     * Set by showErrorFrame and cleared only by the delayed task in hideErrorFrame. goBack and
     * hideErrorFrame act on the frame only while it is true.
     */
    private boolean errorShown;
    private Activity activityContext;
    private FrameLayout errorFrame;
    private WebProgressBar progressBar;

    private MonkeyWebChromeClient webChromeClient;
    private MonkeyWebViewClient webViewClient;

    /**
     * Widgets registered through addWidget, kept in insertion order and exposed through
     * getMonkeyWidgetList.
     */
    private List<MonkeyWidget> widgets;
    /**
     * Keyed by request code. process removes each entry as it handles it, so a callback fires at
     * most once, and reusing an id replaces the earlier listener.
     */
    private ArrayMap<Integer, OnActivityResultListener> jsCallbacks;

    public MonkeyWebViewCore(Context context) {
        this(context, null);
    }

    public MonkeyWebViewCore(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public MonkeyWebViewCore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public MonkeyWebViewCore(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWebView();
    }

    private void initWebView() {
        // Config is checked first because the steps below read the user agent, debug flags and JS
        // object name from it.
        MonkeyHyBirdConfig.checkConfig(getContext());

        widgets = new LinkedList<MonkeyWidget>();
        jsCallbacks = new ArrayMap<Integer, OnActivityResultListener>();

        setBackgroundColor(Color.WHITE);

        WebSettings webSettings = getSettings();

        WebViewUtils.openLayer(this);
        MonkeyWebViewClient client = new MonkeyWebViewClient(this);
        // This object is always a WebView, so the instrumentation branch is the one taken.
        if(!(this instanceof WebView)) {
            setWebViewClient(client);
        }else {
            WebViewInstrumentation.setsetWebViewClient((WebView) this, client);
        }
        // Goes through the overridden setWebChromeClient, which records the client for
        // getMonkeyWebChromeClient.
        setWebChromeClient(new MonkeyWebChromeClient(this));

        setupWebSettings(webSettings);


        // setWebContentsDebuggingEnabled exists only from API 19 and is driven by a config flag.
        if (Build.VERSION.SDK_INT >= 19) {
            setWebContentsDebuggingEnabled(MonkeyHyBirdConfig.getBoolean("config_webview_debug"));
        }
        setDownloadListener(getDownloadListener());
    }

    /**
     * Does nothing until a MonkeyWebViewClient has been recorded through setWebViewClient.
     */
    public void addInternalHandle(UrlHandler urlHandler) {
        if (webViewClient != null) {
            webViewClient.registerHandle(urlHandler);
        }
    }

    public void addJsCallBack(int id, OnActivityResultListener listener) {
        jsCallbacks.put(id, listener);
    }

    public void addWidget(MonkeyWidget monkeyWidget) {
        widgets.add(monkeyWidget);
    }

    public void continueSetResult() {
        String script = MonkeyHyBirdConfig.getJSObject() + "._continueSetResult()";
        evaluateJavascript(script);
    }

    /**
     * The bridge is released before super.destroy. SafeWebView then sets its destroyed flag, so
     * later loadUrl calls are ignored.
     */
    @Override
    public void destroy() {
        if (webViewClient != null) {
            webViewClient.destroyBridge();
        }
        if (activityContext != null) {
            activityContext = null;
        }
        super.destroy();
    }

    /**
     * Scripts rejected by WebViewUtils.isEmpty are ignored, and others are given the javascript:
     * prefix if they lack it. For example, "X._fetchQueue()" becomes "javascript:X._fetchQueue()".
     * Below API 19 the script runs through loadUrl, which SafeWebView skips after destroy.
     */
    public void evaluateJavascript(String script) {
        if (!WebViewUtils.isEmpty(script)) {
            if (!script.startsWith("javascript:")) {
                script = "javascript:" + script;
            }
            if (Build.VERSION.SDK_INT >= 19) {
                evaluateJavascript(script, null);
            } else {
                loadUrl(script);
            }
        }
    }

    public void fetchQueue() {
        String script = MonkeyHyBirdConfig.getJSObject() + "._fetchQueue()";
        evaluateJavascript(script);
    }

    public Activity getActivityContext() {
        return activityContext;
    }

    /**
     * Hands every download URL to whichever activity handles ACTION_VIEW for it. NEW_TASK is set
     * because getContext may not be an Activity. If no activity can handle the URL, the stack
     * trace is printed and nothing else happens.
     */
    protected DownloadListener getDownloadListener() {
        return new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (MonkeyHyBirdConfig.debug()) {
                    Log.d("MonkeyHyBird", "onDownloadStart: " + url);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public FrameLayout getErrorFrame() {
        return errorFrame;
    }

    public MonkeyWebChromeClient getMonkeyWebChromeClient() {
        return webChromeClient;
    }

    public MonkeyWebViewClient getMonkeyWebViewClient() {
        return webViewClient;
    }

    public List<MonkeyWidget> getMonkeyWidgetList() {
        return widgets;
    }

    public WebProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Clearing the tag after going back lets the delayed check in hideErrorFrame succeed.
     * errorShown is true only after showErrorFrame has used the frame.
     */
    public void goBack() {
        super.goBack();
        if(errorShown){
            errorFrame.setTag(R.string.waplink_tip_net_error, null);
        }
    }

    public void handleMessageFromNative(String msg) {
        // msg is spliced in as a raw JS argument, so it must already be a valid JS expression such
        // as a JSON literal.
        String script = MonkeyHyBirdConfig.getJSObject() + "._handleMessageFromApp( " + msg + ")";
        evaluateJavascript(script);
    }

    /**
     * Hides the frame 200 ms later, and only if its tag is still null at that moment. The tag is
     * set by showErrorFrame and cleared by goBack.
     */
    public void hideErrorFrame() {
        if(errorShown){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(errorFrame.getTag(R.string.waplink_tip_net_error) == null){
                        errorFrame.setVisibility(GONE);
                        errorShown = false   ;
                    }
                }
            }, 200);
        }
    }

    /**
     * Request codes with no registered callback throw in debug builds. In release builds they are
     * logged and give false.
     */
    @Override
    public boolean process(int requestCode, int responseCode, Intent intent) {
        boolean ret = true;
        OnActivityResultListener listener = jsCallbacks.remove(requestCode);
        if (listener == null) {
            if (MonkeyHyBirdConfig.debug()) {
                throw new NullPointerException("can't found callbak from js callback map, id: " + requestCode);
            } else {
                Log.e("MonkeyHyBird", "can't found callbak from js callback map, id: " + requestCode);
                ret = false;
            }
        } else {
            ret = listener.process(requestCode, responseCode, intent);

        }
        return ret;
    }

    /**
     * Only MonkeyWebChromeClient instances are accepted, and the instance is kept for
     * getMonkeyWebChromeClient.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof MonkeyWebChromeClient) {
            webChromeClient = (MonkeyWebChromeClient) client;
            super.setWebChromeClient(client);
        } else {
            throw new IllegalArgumentException("client must extends MonkeyWebChromeClient");
        }
    }

    /**
     * Only MonkeyWebViewClient instances are accepted. The instance is kept for addInternalHandle,
     * destroy and getMonkeyWebViewClient.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client instanceof MonkeyWebViewClient) {
            webViewClient = (MonkeyWebViewClient) client;
            super.setWebViewClient(client);
        } else {
            throw new IllegalArgumentException("client must extends MonkeyWebViewClient");
        }
    }

    /**
     * JavaScript, geolocation, DOM storage and app cache are turned on. Zoom works by gesture
     * without on-screen controls, and password and form saving are off.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebSettings(WebSettings webSettings) {
        WebSettingsHelper.enableJavaScript(getContext(), webSettings);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        CookieManager.getInstance().setAcceptCookie(true);

        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // 1024 * 1024 * 8 = 8,388,608 bytes, or 8 MiB, of app cache under the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAppCachePath("/data/data/" + getContext().getPackageName() + "/cache");

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The configured token is appended after the platform user agent rather than replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + MonkeyHyBirdConfig.getUserAgent());

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        if (Build.VERSION.SDK_INT >= 18) {
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, mixed HTTP and HTTPS content is handled in compatibility mode and
            // third-party cookies are accepted for this view.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
    }

    public void setActivityContext(Activity activity) {
        this.activityContext = activity;
    }

    public void setErrorFrame(FrameLayout frame) {
        this.errorFrame = frame;
    }

    public void setProgressBar(WebProgressBar bar) {
        this.progressBar = bar;
    }

    /**
     * Requires setErrorFrame to have been called. The tag records the URL current at the time of
     * the error and keeps hideErrorFrame from hiding the frame until goBack clears it.
     */
    public void showErrorFrame() {
        errorShown = true;
        getErrorFrame().setVisibility(VISIBLE);
        getErrorFrame().setTag(R.string.waplink_tip_net_error, getUrl());
    }
}
