/*
 * Connects a WebView to the JavaScript bridge. Page and error callbacks are forwarded to a
 * JsBridgeDispatcher and to the owning MonkeyWebViewCore, and outgoing requests are intercepted.
 * Navigation URLs are offered to the dispatcher's processUrl first, and a true result stops the
 * WebView from loading them. Resource requests can be answered from a bundled asset when the
 * config's local-JS flag is on. At each page start the bridge is marked not ready. At each page
 * finish it is asked to check and schedule retries, and a page-index message built from
 * pageIndexData is queued. The core reaches the bridge only through sendMessage, registerHandle
 * and destroyBridge.
 */
package com.lanrelor.monkey.hybird.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.lanrelor.monkey.hybird.MonkeyHyBirdConfig;
import com.lanrelor.monkey.hybird.jsapi.JsBridgeDispatcher;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.jsapi.UrlHandler;
import com.lanrelor.monkey.hybird.utils.WebViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import proguard.annotation.KeepName;

@Instrumented
@KeepName
public class MonkeyWebViewClient extends WebViewClient {

    /**
     * Host names checked by isTrustedHost. Arrays.asList gives a fixed-size list, so adding or
     * removing entries at runtime would throw.
     */
    private List<String> trustedDomains;
    /**
     * Payload of the page-index message that onPageFinished queues after every load. It is created
     * empty here.
     */
    private ArrayMap<String, Object> pageIndexData;

    /**
     * Built in the constructor around the same core and not reassigned in this class. The
     * shouldOverrideUrlLoading overloads call it without a null check.
     */
    private JsBridgeDispatcher bridge;
    private MonkeyWebViewCore webViewCore;


    public MonkeyWebViewClient(MonkeyWebViewCore webViewCore) {
        // A host matches one of these exactly or as a subdomain; see isTrustedHost.
        trustedDomains = Arrays.asList("medical-cloud.example", "health-portal.example", "health-portal-cn.example");
        pageIndexData = new ArrayMap<String, Object>();

        this.webViewCore = webViewCore;
        // The dispatcher receives the core so it can evaluate scripts on the same WebView this
        // client serves.
        bridge = new JsBridgeDispatcher(webViewCore);

    }

    /**
     * Returns null whenever local JS is disabled, discarding the passed resource. Otherwise, a URI
     * ending with the bundled script name gets a response streaming that asset, and any other URI
     * gets resource back unchanged. An IOException while opening the asset is swallowed, and the
     * passed resource is returned.
     */
    public static WebResourceResponse loadLocalJs(Context context, WebResourceResponse resource, String uri) {
        if (!MonkeyHyBirdConfig.isLocalJs()) {
            resource = null;
        } else if (uri.endsWith("rbk-v1.3.0.min.js")) {
            try {
                InputStream in = context.getAssets().open("rbk-v1.3.0.min.js");
                resource = new WebResourceResponse("text/css", "UTF-8", in);
            } catch (IOException e) {
            }
        }
        return resource;
    }

    /**
     * The |= loop checks every domain without exiting early, and hosts rejected by
     * WebViewUtils.isEmpty give false. For example, "api.health-portal.example" matches through
     * ".health-portal.example". "evilhealth-portal.example" does not, because the dot prefix is
     * required.
     */
    private boolean isTrustedHost(String checkHost) {
        boolean ret = false;
        if (!WebViewUtils.isEmpty(checkHost)) {
            int len = trustedDomains.size();
            for (int i = 0; i < len; ++i) {
                String domain = trustedDomains.get(i);
                // match the domain itself or one of its subdomains
                ret |= checkHost.equals(domain) || checkHost.endsWith("." + domain);
            }
        }
        return ret;
    }

    /**
     * Called from MonkeyWebViewCore.destroy before the WebView itself is torn down.
     */
    public void destroyBridge() {
        if (bridge != null) {
            bridge.destroy();
        }
    }

    /**
     * Messages go into the dispatcher's queue rather than straight to the page.
     */
    public void sendMessage(MonkeyMessage m) {
        if (bridge != null) {
            bridge.enqueueMessage(m);
        }
    }

    /**
     * Adds a handler that processUrl can consult when deciding whether to consume a navigation
     * URL.
     */
    public void registerHandle(UrlHandler jsCall) {
        if (bridge != null) {
            bridge.addUrlHandler(jsCall);
        }
    }

    //////////////////////////////////////////
    //////////////// events /////////////////
    ////////////////////////////////////////


    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }


    @Override
    public void onLoadResource(WebView view, String url) {

        super.onLoadResource(view, url);
    }


    /**
     * Bridge retries are scheduled before the page-index message is queued, and the
     * instrumentation hook runs last.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (MonkeyHyBirdConfig.debug()) {
            Log.d("MonkeyHyBird", "onPageFinished: " + url);
        }
        if (bridge != null) {
            bridge.checkAndScheduleRetry();
        }
        sendMessage(MonkeyMessage.MessageBuilderUtils.genPageIndexMessage(pageIndexData));
        WebViewInstrumentation.webViewPageFinished(MonkeyWebViewClient.class,view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each new navigation marks the bridge not ready, so the previous page's readiness does
        // not carry over to the new one.
        super.onPageStarted(view, url, favicon);
        if (MonkeyHyBirdConfig.debug()) {
            Log.d("MonkeyHyBird", "onPageStarted: " + url);
        }
        if (bridge != null) {
            bridge.setReady(false);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }

    /**
     * Pre-M callback: any reported error shows the error frame, but only once a frame has been
     * attached with setErrorFrame.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (webViewCore != null && webViewCore.getErrorFrame() != null) {
            if (MonkeyHyBirdConfig.debug()) {
                Log.d("MonkeyHyBird", "onReceivedError :" + errorCode + " description:" + description);
            }
            webViewCore.showErrorFrame();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (webViewCore != null && webViewCore.getErrorFrame() != null) {
            if (MonkeyHyBirdConfig.debug()) {
                Log.d("MonkeyHyBird", "onReceivedError :" + error.getErrorCode() + " description:" + error.getDescription());
            }
            // Only main-frame failures cover the page, so a failed image or script load leaves the
            // content visible.
            if (request.isForMainFrame()) {
                webViewCore.showErrorFrame();
            }
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    ///////////////////////////////////////
    //////////////// override/////////////
    //////////////////////////////////////

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Both intercept overloads pass null into loadLocalJs. A null result therefore means the
        // platform should load the resource normally.
        WebResourceResponse result = null;
        result = loadLocalJs(view.getContext(), result, request.getUrl().toString());
        return result == null ? super.shouldInterceptRequest(view, request) : result;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse result = null;
        result = loadLocalJs(view.getContext(), result, url);
        return result == null ? super.shouldInterceptRequest(view, url) : result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A true result from processUrl means the bridge consumed the URL and the WebView does not
        // navigate.
        return bridge.processUrl(request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return bridge.processUrl(url) || super.shouldOverrideUrlLoading(view, url);
    }

}
