/*
 * Handles a WebView's browser-side callbacks. A fullscreen custom view is placed in a black,
 * touch-consuming container on the activity's decor view, with fullscreen and landscape forced;
 * hiding it removes the container and forces portrait. onProgressChanged drives the core's
 * progress bar and, once a load passes 90, re-reads the current history item's title. Those titles
 * and the ones from onReceivedTitle are filtered and sent to the web view client as title
 * messages. It also asks the user about geolocation in a dialog, and re-runs JsInjector on one
 * device model when the page logs a marker message.
 */
package com.lanrelor.monkey.hybird.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanrelor.monkey.hybird.MonkeyHyBirdConfig;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.jsapi.JsInjector;
import com.lanrelor.monkey.hybird.utils.WebViewUtils;

import proguard.annotation.KeepName;

@KeepName
public class MonkeyWebChromeClient extends WebChromeClient {
    /**
     * customViewContainer, customView and customViewCallback are set together in showCustomView
     * and cleared together in onHideCustomView; customView != null means a fullscreen view is
     * showing.
     */
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * One shared MATCH_PARENT params object, used both for the custom view inside its container
     * and for the container inside the decor view.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    private MonkeyWebViewCore webViewCore;
    /**
     * Captured from the core once, at construction. A client the core receives later is not seen
     * here, and a null one just stops title messages.
     */
    private MonkeyWebViewClient webViewClient;
    private View customView;
    private ProgressBar videoProgress;
    /**
     * Reused for every title message; only its "name" entry is written, and each update overwrites
     * it.
     */
    private ArrayMap<String, Object> titleInfo;
    private String lastTitle;
    /**
     * Set while progress is at or below 90, so the next call above 90 re-reads the title and hides
     * the error frame once per load.
     */
    private boolean titlePending = false;

    private void showCustomView(View view, CustomViewCallback callback) {
        if(MonkeyHyBirdConfig.debug()) {
            Log.d("MonkeyHyBird", "onShowCustomView");
        }
        // if a view already exists then immediately terminate the new one
        if (this.customView != null) {
            // The new view is rejected at once through its own callback, and the view already
            // showing stays.
            callback.onCustomViewHidden();
            return;
        }
        // Add the custom view to its container.
        FrameLayout mRootView = (FrameLayout) webViewCore.getActivityContext().getWindow().getDecorView();
        // The decor view is cast to FrameLayout. The container is black and consumes touches, so
        // nothing under it reacts.
        customViewContainer = new FullscreenContainer(webViewCore.getActivityContext());
        customViewContainer.addView(view, FULL_SCREEN_PARAMS);
        mRootView.addView(customViewContainer, FULL_SCREEN_PARAMS);
        this.customView = view;
        // Passing false makes bits equal FLAG_FULLSCREEN, so this call turns fullscreen on.
        setFullscreen(false);
        customViewCallback = callback;
        if (webViewCore.getActivityContext().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Switch to Landscape.
            webViewCore.getActivityContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    private void updateTitle(String title) {
        // Drops empty titles, a repeat of lastTitle, and any title isErrorTitle accepts. lastTitle
        // is stored before the URL test, so a title that is itself a URL is remembered but never
        // sent.
        if (!TextUtils.isEmpty(title)
            && !title.equals(lastTitle)
            && !isErrorTitle(title)) {
            lastTitle = title;
            if(!Patterns.WEB_URL.matcher(title).matches()) {
                titleInfo.put("name", title);
                if(webViewClient != null) {
                    webViewClient.sendMessage(MonkeyMessage.MessageBuilderUtils.genTitleMessage(titleInfo));
                }
            }
        }
    }
    private void setFullscreen(boolean enabled) {
        // enabled=true clears FLAG_FULLSCREEN and enabled=false sets it; the mask limits the
        // change to that one flag.
        int bits = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        webViewCore.getActivityContext().getWindow().setFlags(bits,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public MonkeyWebChromeClient(MonkeyWebViewCore webViewCore) {
        this.webViewCore = webViewCore;
        this.webViewClient = this.webViewCore.getMonkeyWebViewClient();
        titleInfo = new ArrayMap<String, Object>();
    }
    private boolean isErrorTitle(String title) {
        // These are case-sensitive substring tests, so any title containing "not" (for example
        // "Another day") or starting with "http" is treated as an error.
        return "找不到网页".equals(title) || title.contains("not")
                || title.contains("无法打开") || title.startsWith("http")
                || title.contains("Gateway") || title.contains("Found");
    }

    /**
     * Returns true when a fullscreen view was showing and has now been hidden.
     * MonkeyWebView.goBack relies on this so that back closes the view before navigating.
     */
    public boolean exitCustomViewIfShowing() {
        boolean flag = false;
        if(customView != null) {
            flag = true;
            onHideCustomView();
        }
        return flag;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Created on first use; the same indeterminate bar is returned afterwards.
        if(videoProgress == null) {
            videoProgress = new ProgressBar(webViewCore.getActivityContext());
            videoProgress.setIndeterminate(true);
        }
        if(MonkeyHyBirdConfig.debug()) {
            Log.d("MonkeyHyBird", "getVideoLoadingProgressView");
        }
        return videoProgress;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (MonkeyHyBirdConfig.debug()) {
            Log.d("MonkeyHyBird", String.format("message: %s, lineNumber: %s, msgLevel:%s",
                consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.messageLevel().toString()));
        }
        // When the page logs exactly this message on the device matched by
        // WebViewUtils.fuckMobile, the JsInjector singleton injects its script again; a null
        // instance is skipped.
        if("window.__rbkjs_is_injected_success".equals(consoleMessage.message()) && WebViewUtils.fuckMobile()) {
            JsInjector helper = JsInjector.getInstance();
            if(helper != null) {
                helper.injectJs();
            }

        }
        return super.onConsoleMessage(consoleMessage);
    }
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        // 询问用户是否同意定位服务
        final String geoOrigin = origin;
        final GeolocationPermissions.Callback geoCallback = callback;
        // The dialog is not cancelable, so the user must choose. invoke's third argument false
        // means the answer is not retained, and the origin is asked again next time.
        new AlertDialog.Builder(webViewCore.getActivityContext())
                .setMessage(origin + " 请求获取您的位置信息")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        geoCallback.invoke(geoOrigin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        geoCallback.invoke(geoOrigin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }

        // Leave fullscreen.
        setFullscreen(true);

        // Remove the custom view from its container.
        FrameLayout mRootView = (FrameLayout) webViewCore.getActivityContext().getWindow().getDecorView();
        // The fields are cleared before the callback runs, so a nested call to onHideCustomView
        // sees customView as null and returns early.
        mRootView.removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        webViewCore.setVisibility(View.VISIBLE);
        // Orientation is forced to portrait, not restored to whatever it was before
        // showCustomView.
        if (webViewCore.getActivityContext().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Switch back to portrait.
            webViewCore.getActivityContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
        JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        super.onPermissionRequest(request);
    }
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if(webViewCore != null && webViewCore.getProgressBar() != null) {
            // Anything above 90 counts as finished. For progress 10, 50, 100 the bar starts twice,
            // then finishes and the title is re-read. If the first report is already above 90,
            // titlePending is false and neither the re-read nor the error-frame hide happens.
            if(newProgress > 90) {
                webViewCore.getProgressBar().finish();
                if(titlePending) {
                    // re-read the title of the current page once loading is nearly done
                    WebHistoryItem item = view.copyBackForwardList().getCurrentItem();
                    if(item != null) {
                        updateTitle(item.getTitle());
                    }
                    /*
                     * hide error frame if valid page load fully finished
                     * */
                    webViewCore.hideErrorFrame();
                    if (MonkeyHyBirdConfig.debug()) Log.d("MonkeyHyBird",  "udpate title");
                }
                titlePending = false;

            } else {
                webViewCore.getProgressBar().start();
                titlePending = true;
            }
        }
    }
    @Override
    public void onReceivedTitle(WebView view, String title) {

        updateTitle(title);
    }
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        showCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        showCustomView(view, callback);
    }

    /**
     * Full Screen Container
     */
    static class FullscreenContainer extends FrameLayout {

        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(
                    android.R.color.black));
        }

        /**
         * 拦截所有触屏事件
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consumes every touch that reaches the container, so touches do not fall through to
            // the views beneath it in the decor view.
            return true;
        }
    }
}
