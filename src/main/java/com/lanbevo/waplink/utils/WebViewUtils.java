/*
 * Sets up a WebView, serves some of its resource requests from local files, and routes the URLs it
 * navigates to. handleUrl sorts each URL by scheme. A "rubik-x" call is accepted only when the
 * current page's host equals trustedHost; it is then URL-decoded, parsed as JSON into a
 * PGMethodModel, and passed to dispatchPluginMethod, which calls the matching WebJSUtils method.
 * interceptResourceResponse maps URLs under the static base onto files in
 * AppWapLinkConfig.getResourceDir(), with isInsideDir keeping lookups within that directory.
 * trustedHost is shared state: while it is null, every "rubik-x" call is dropped.
 */
package com.lanbevo.waplink.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.model.PGMethodModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面拦截
 */
@Instrumented
public class WebViewUtils {

    /**
     * Prefix for the log line written by dispatchPluginMethod.
     */
    public static final String TAG = "WebViewUtils";
    /**
     * Only its length is used, to strip the base from intercepted URLs, so it must match the
     * prefix tested in interceptResourceResponse.
     */
    public String RESOURCE_BASE_URL = "http://static.example";
    /**
     * Replaces every "Android" in the default user agent, e.g. "Linux; Android 10" becomes "Linux;
     * rubikui 10".
     */
    public String userAgentToken = "rubikui";
    public String uiResourceDir = "rubikui";
    /** The host of the page the app opened: only its pages may call the app. */
    public String trustedHost;

    @SuppressLint("JavascriptInterface")
    public void configureWebView(WebView webView) {
        // 设置WebView属性, 能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Depends on the default user agent string containing "Android"; if it does not, the
        // string is left unchanged.
        webSettings.setUserAgentString(webSettings.getUserAgentString().replace("Android", userAgentToken));
        webSettings.setBuiltInZoomControls(true);
        // Network images are not loaded while this block is set.
        webSettings.setBlockNetworkImage(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        // The app cache path is only set when the view has a context.
        if (webView.getContext() != null)
            webSettings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
    }

    public WebResourceResponse interceptResourceResponse(Context context, WebResourceResponse response, String url) throws IOException {
        if (url.startsWith("http://static.example")) {
            String file = url.substring(RESOURCE_BASE_URL.length());
            File oFile = new File(AppWapLinkConfig.getResourceDir() + file);
            File baseDir = new File(String.valueOf(AppWapLinkConfig.getResourceDir()));
            if (isInsideDir(baseDir, oFile) && oFile.exists()) {
                FileInputStream fis = new FileInputStream(oFile);
                response = new WebResourceResponse("text/css", "UTF-8", fis);
            }
        }
        return response;
    }

    /**
     * Canonical paths resolve "." and ".." segments. The separator is appended so that the base
     * "/res" does not match "/res2/file". getCanonicalPath failures are thrown to the caller.
     */
    private boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }


    public void handleUrl(WebJSUtils WebJSUtils, WebView mWebView, final String url) {
        if (url.startsWith("rubik-x")) {
            // A null page URL becomes the string "null", which has no host, so the call is
            // dropped.
            if (trustedHost == null || !trustedHost.equals(Uri.parse(String.valueOf(mWebView.getUrl())).getHost())) {
                return;
            }
            String input = url;
            try {
                // Example: "rubik-x:%7B%22method%22%3A..." decodes and is stripped to
                // "{"method":...}". If decoding fails, input keeps the raw URL, and the JSON parse
                // below fails.
                input = URLDecoder.decode(url, "UTF-8");
                input = input.substring("rubik-x:".length());
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = null;
            try {
                // Any JSON error is logged and nothing is dispatched.
                jsonObject = new JSONObject(input);
                dispatchPluginMethod(WebJSUtils, new PGMethodModel(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            // http and https links stay in this same WebView.
            mWebView.loadUrl(url);
        } else {
            try {
                // Any other scheme is handed to the system as a view intent. A failure, such as no
                // matching activity, is caught and logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mWebView.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dispatchPluginMethod(WebJSUtils WebJSUtils, PGMethodModel model) {
        // params is printed through JSONObjectInstrumentation when it is a JSONObject, and through
        // plain toString otherwise.
        InterHosLogUtils.logMain(TAG + " : method = " + model.method.toString() + ", params = " + (!(model.params instanceof JSONObject) ? model.params.toString() : JSONObjectInstrumentation.toString((JSONObject) model.params)) + ", plugin = " + model.plugin.toString() + ", callback = " + model.callback.toString());

        // Method names must match exactly. A name that matches none of these runs nothing and gets
        // no callback.
        if ("PluginLoadingDialogShowArrayArgu".equals(model.method)) {
            WebJSUtils.showLoadingDialog(model.callback);
        } else if ("PluginLoadingDialogDismissArrayArgu".equals(model.method)) {
            WebJSUtils.dismissLoadingDialog(model.callback);
        } else if ("PluginAlertDialogConfirmShowArrayArgu".equals(model.method)) {
            WebJSUtils.showAlertDialog(model.callback, model.params);
        } else if ("PluginAlertDialogSelectBoxShowArrayArgu".equals(model.method)) {
            WebJSUtils.showSelectBoxDialog(model.callback, model.params);
        } else if ("PluginQRCodeScanningArrayArgu".equals(model.method)) {
            WebJSUtils.scanQRCode(model.callback);
        } else if ("PluginDateSelectorArrayArgu".equals(model.method)) {
            WebJSUtils.showDatePicker(model.callback);
        } else if ("PluginTimeSelectorArrayArgu".equals(model.method)) {
            WebJSUtils.showTimePicker(model.callback);
        } else if ("PluginGetUserOpenIDArrayArgu".equals(model.method)) {
            WebJSUtils.getUserOpenId(model.callback);
        } else if ("PluginAliPayArrayArgu".equals(model.method)) {
            // The payment, share and jump handlers take params first and the callback second,
            // unlike the dialog handlers.
            WebJSUtils.payByAliPay(model.params, model.callback);
        } else if ("PluginWXPayArrayArgu".equals(model.method)) {
            WebJSUtils.payByWeChat(model.params, model.callback);
        } else if ("PluginRightBarArgu".equals(model.method)) {
            WebJSUtils.showRightBar(model.params, model.callback);
        } else if ("PluginShareArgu".equals(model.method)) {
            WebJSUtils.shareContent(model.params, model.callback);
        } else if ("PluginJumpUrlArgu".equals(model.method)) {
            WebJSUtils.jumpUrl(model.params, model.callback);
        } else if ("PluginVideoArrayArgu".equals(model.method)) {
            WebJSUtils.startVideoLive(model.params, model.callback);
        } else if ("PluginLoginErrorArrayArgu".equals(model.method)) {
            // A login-error call opens the home activity.
            WebJSUtils.openHomeActivity(model.callback);
        } else if ("PluginCallTelArrayArgu".equals(model.method)) {
            WebJSUtils.callTel(model.params, model.callback);
        } else if ("PluginTextArrayArgu".equals(model.method)) {
            // "PluginTextArrayArgu" is routed to startLiveLogin.
            WebJSUtils.startLiveLogin(model.params, model.callback);
        } else if ("PluginIMLoginArrayArgu".equals(model.method)) {
            WebJSUtils.loginIM(model.params, model.callback);
        } else if ("PluginHealthForceArrayArgu".equals(model.method)) {
            WebJSUtils.openHealthForce(model.params, model.callback);
        } else if ("PluginImageSaveArgu".equals(model.method)) {
            WebJSUtils.saveImage(model.params, model.callback);
        } else if ("PluginSetWebHomeUrlArgu".equals(model.method)) {
            WebJSUtils.setWebHomeUrl(model.params, model.callback);
        } else if ("PluginChoosePatientArgus".equals(model.method)) {
            WebJSUtils.choosePatient(model.params, model.callback);
        } else if ("PluginFinishWeb".equals(model.method)) {
            // Last entry in the table; a new method name needs its own branch added here.
            WebJSUtils.finishWeb(model.params, model.callback);
        }
    }

}
