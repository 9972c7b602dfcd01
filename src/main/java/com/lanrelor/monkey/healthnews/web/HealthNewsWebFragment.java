/*
 * Displays one web page inside a pager tab and sends any link to a different URL to
 * HealthNewsWebDetailActivity. The URL arrives as a fragment argument and is saved across
 * recreation. It is loaded once per instance: the inflated root view is cached, and a loaded flag
 * keeps onViewCreated from building a second WebView when the view is recreated. The WebView is
 * destroyed in onDestroy, and the lifecycle overrides are wrapped in ActivityInfo trace calls.
 */
package com.lanrelor.monkey.healthnews.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;

/**
 * 健康头条fragment
 */
@Instrumented
public class HealthNewsWebFragment extends Fragment {

    private static final String TAG = "HealthNewsWebFragment";
    /**
     * One key, combining TAG with a suffix, is used for both the arguments and the saved state.
     */
    private static final String URL_KEY = TAG + "$$url";
    private View rootView;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Set on the first onViewCreated and never reset, so the WebView is created and loaded at most
     * once per fragment instance.
     */
    private boolean loaded;
    String url;

    /**
     * Sets no arguments. On a fresh start, onCreate reads the URL from getArguments(), which only
     * newInstanceWithUrl supplies.
     */
    public static HealthNewsWebFragment newInstance() {
        return new HealthNewsWebFragment();
    }

    public static HealthNewsWebFragment newInstanceWithUrl(String url) {
        HealthNewsWebFragment webFragment = new HealthNewsWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // On a fresh start the URL comes from the arguments; after recreation it comes from the
        // saved bundle, under the same key.
        if (savedInstanceState == null) {
            url = getArguments().getString(URL_KEY);
        } else {
            url = savedInstanceState.getString(URL_KEY);
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(URL_KEY, url);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(getClass().getName());
        // Returning the cached root view keeps the WebView that onViewCreated added when the pager
        // asks for this fragment's view again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_health_new_web, container, false);
        }
        View view = rootView;
        ActivityInfo.endTraceFragment(getClass().getName());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!loaded) {
            loaded = true;
            FrameLayout containFrame = (FrameLayout) view.findViewById(R.id.health_news_container);
            // The WebView is built with the application context and added at index 0 of the
            // container, below the frame's other children.
            webView = new WebView(getActivity().getApplicationContext());
            progressBar = (ProgressBar) view.findViewById(R.id.pbar);
            if (containFrame != null) {
                containFrame.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);
                }
            });
            WebViewClient wc = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean result = true;
                    if (url.equals(HealthNewsWebFragment.this.url)) {
                        result = super.shouldOverrideUrlLoading(view, url);
                    } else {
                        startActivity(new Intent(getActivity(), HealthNewsWebDetailActivity.class).putExtra("url", url).putExtra("from", 1));
                    }
                    return result;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    ViewUtils.setGone(progressBar, true);
                    ViewUtils.setGone(webView, false);
                    WebViewInstrumentation.webViewPageFinished(HealthNewsWebFragment.class, view);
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
            // Shows the progress bar before the first load. After that, the page callbacks hide
            // and show it.
            ViewUtils.setGone(progressBar, false);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // The WebView is null if onViewCreated never ran. It is stopped, emptied and destroyed
        // here, so it is released when the fragment is destroyed, not when its view is.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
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
