/*
 * Abstract base for requests tied to a Context, implementing AppRequestHttpListener and leaving
 * shouldShowDialog and the build, execute and parse steps to subclasses. onRequestStart drives the
 * cycle: it checks the callback, asks shouldShowDialog whether to go ahead, cancels any task still
 * running and starts a new HttpAsyncTask with this object as listener. Results and handler
 * messages are forwarded to the RequestCallback. Network and request errors are shown through
 * lazily created DefaultRequestContextToast helpers, and only while the Context can still be
 * reached.
 */
package com.lanbevo.lanrelor.httpclient.request;

import android.content.Context;
import android.os.Message;

import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanbevo.lanrelor.httpclient.client.HttpClient;
import com.lanbevo.lanrelor.httpclient.exception.AppHttpException;
import com.lanbevo.lanrelor.httpclient.inter.DefaultRequestContextToast;
import com.lanbevo.lanrelor.httpclient.inter.RequestCallback;
import com.lanbevo.lanrelor.httpclient.inter.RequestContextToast;
import com.lanbevo.lanrelor.httpclient.inter.RequestFail;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.inter.RequestParseException;
import com.lanbevo.lanrelor.httpclient.listener.AppHttpResponseListener;
import com.lanbevo.lanrelor.httpclient.listener.AppRequestHttpListener;
import com.lanbevo.lanrelor.httpclient.model.AppRequestDefault;
import com.lanbevo.lanrelor.httpclient.task.AppAsyncTask;
import com.lanbevo.lanrelor.httpclient.task.HttpAsyncTask;
import com.lanbevo.lanrelor.httpclient.utils.ParamsUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @todo 完成网络请求
 */
public abstract class AbsAppHttpContextRequest<T extends AppHttpResponseListener, V> implements AppRequestHttpListener<T, V> {

    private static final String TAG = "AbsAppHttpRequest";

    /**
     * 请求失败策略
     */
    private RequestFail requestFail;

    private DefaultRequestContextToast successToast;

    private DefaultRequestContextToast failToast;

    private RequestHttpException httpException;

    private RequestParseException parseException;

    /**
     * Held weakly so a pending request does not keep the Context alive; any use must cope with
     * get() returning null.
     */
    protected WeakReference<Context> contextRef;

    /**
     * 数据回调
     */
    private RequestCallback<V> callback;

    /**
     * 执行请求任务
     */
    private HttpAsyncTask<T, V> asyncTask;

    private boolean closeOnFail = false;

    /**
     * Shared by all calls to getDefaultRequest: only transactionCode keeps its value between
     * calls, and the other four fields are overwritten each time.
     */
    public AppRequestDefault requestDefault = new AppRequestDefault();

    public AbsAppHttpContextRequest(Context context, RequestCallback<V> callback) {
        super();
        this.contextRef = new WeakReference<Context>(context);
        this.callback = callback;
        this.requestFail = AppHttpContexts.getRequestFail();
    }

    @Override
    public HttpClient getHttpClient() throws AppHttpException {
        // Passes the current Context, which is null once it has been collected.
        return AppHttpContexts.getHttpClient(contextRef.get());
    }

    public WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public void setContextRef(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public RequestFail getRequestFail() {
        return requestFail;
    }

    public void setRequestFail(RequestFail requestFail) {
        this.requestFail = requestFail;
    }

    public RequestContextToast getSuccessToast() {
        return successToast;
    }

    public void setHttpException(RequestHttpException httpException) {
        this.httpException = httpException;
    }

    public RequestHttpException getHttpException() {
        return httpException;
    }

    public void setParseException(RequestParseException parseException) {
        this.parseException = parseException;
    }

    /**
     * 交易码
     */
    public void setTransactionCode(String transactionCode) {
        requestDefault.transactionCode = transactionCode;
    }

    @Override
    public AppRequestDefault getDefaultRequest() {
        // Refreshes device id, version name, app code and client type on each call, then returns
        // the same shared object.
        requestDefault.deviceId = ParamsUtils
                .getDeviceId(contextRef.get());
        requestDefault.appVersion = ParamsUtils
                .getVersionName(contextRef.get());
        requestDefault.sign = ParamsUtils.getAppCode();
        requestDefault.time = ParamsUtils.getClientType();
        return requestDefault;
    }

    /**
     * Writes the five defaults into params under short keys and returns that same object; a
     * JSONException is only printed, and any keys after the failing one are not written.
     */
    public JSONObject appendDefaults(AppRequestDefault requestDefault,
                                     JSONObject params) {
        try {
            params.put("TX", requestDefault.transactionCode);
            params.put("T", requestDefault.time);
            params.put("V", requestDefault.appVersion);
            params.put("S", requestDefault.sign);
            params.put("D", requestDefault.deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public RequestParseException getParseException() {
        return parseException;
    }

    public void setSuccessToast(DefaultRequestContextToast successToast) {
        this.successToast = successToast;
    }

    public RequestContextToast getFailToast() {
        return failToast;
    }

    public void setFailToast(DefaultRequestContextToast failToast) {
        this.failToast = failToast;
    }

    @Override
    public RequestCallback<V> getCallback() {
        return callback;
    }

    public void setCallback(RequestCallback<V> callback) {
        this.callback = callback;
    }

    /**
     * @param closeOnFail the closeOnFail to set
     */
    public void setCloseOnFail(boolean closeOnFail) {
        this.closeOnFail = closeOnFail;
    }

    @Override
    public void onRequestStart() {
        if (callback == null) {
            // Fails before any work if no callback is set, since loading, results and messages all
            // go to it.
            throw new NullPointerException("requestCallback is null");
        }
        // shouldShowDialog gates the request itself, not only the loading display: when it returns
        // false, nothing is sent.
        if (shouldShowDialog()) {
            callback.showLoading();
            // Only the newest task is tracked, so an earlier task that is not yet cancelled is
            // cancelled with interruption before the field is replaced.
            if (asyncTask != null && !asyncTask.isCancelled()) {
                asyncTask.cancel(true);
            }
            asyncTask = new HttpAsyncTask<T, V>(this, contextRef);
            asyncTask.executeOnExecutor(AppAsyncTask.DEFAULT_EXECUTOR, new Void[]{});
        }
    }

    @Override
    public void onRequestEnd() {
        // Expects a task created by an earlier onRequestStart and cancels it with interruption.
        asyncTask.cancel(true);
    }

    private boolean hasContext(){
        return contextRef.get() != null;
    }

    /**
     * 服务器出错
     */
    @Override
    public void onNetworkError(int statusCode, String rawText) {
        // Messages are dropped once the Context has been collected; the toast helper is created on
        // first use.
        if(hasContext()) {
            if (successToast == null) {
                successToast = new DefaultRequestContextToast();
            }
            successToast.showMessage(contextRef.get(), statusCode, rawText);
        }
    }

    /**
     * 请求一次失败
     */
    @Override
    public void onRequestError(int result, String rawText) {
        // Uses failToast, a helper separate from the one onNetworkError uses, so each can be
        // replaced on its own.
        if(hasContext()) {
            if (failToast == null) {
                failToast = new DefaultRequestContextToast();
            }
            failToast.showMessage(contextRef.get(), result, rawText);
        }
    }

    /**
     * Does nothing in this Context-based base; a subclass can override it.
     */
    @Override
    public void onRetry() {
        // 客户端和服务器解析数据都发生错误
    }

    @Override
    public void onCancel() {
        // 网络错误,无法连接给服务器
    }

    @Override
    public void onStatusError(int status, String text) {
    }

    @Override
    public void handleMessage(Message msg) {
        // Forwards to the callback that onRequestStart required to be non-null.
        callback.handleMessage(msg);

    }

    @Override
    public void onSuccess(V data) {
        callback.onSuccess(data);
    }

    public interface OnActivityNeedCloseListener {
        /**
         * 当前Activity是否需要关掉
         */
        boolean shouldClose();
    }

}
