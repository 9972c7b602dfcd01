/*
 * Abstract base for requests bound to an Activity; it implements AppRequestHttpListener and hands
 * itself to the HttpAsyncTask it starts. onRequestStart checks the callback, lets the subclass's
 * shouldShowDialog decide whether to proceed, cancels any running task and starts a fresh one.
 * Each failure hook goes to a replaceable strategy, created with a default on first use, and runs
 * only while the Activity is still reachable. Successful data and handler messages pass straight
 * to the RequestCallback.
 */
package com.lanbevo.lanrelor.httpclient.request;

import android.app.Activity;
import android.os.Message;

import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanbevo.lanrelor.httpclient.client.HttpClient;
import com.lanbevo.lanrelor.httpclient.exception.AppHttpException;
import com.lanbevo.lanrelor.httpclient.inter.DefaultRequestFail;
import com.lanbevo.lanrelor.httpclient.inter.DefaultRequestHttpException;
import com.lanbevo.lanrelor.httpclient.inter.DefaultRequestParseException;
import com.lanbevo.lanrelor.httpclient.inter.DefaultRequestToast;
import com.lanbevo.lanrelor.httpclient.inter.RequestCallback;
import com.lanbevo.lanrelor.httpclient.inter.RequestFail;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.inter.RequestParseException;
import com.lanbevo.lanrelor.httpclient.inter.RequestToast;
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
public abstract class AbsAppHttpRequest<T extends AppHttpResponseListener, V> implements AppRequestHttpListener<T, V> {

    private static final String TAG = "AbsAppHttpRequest";

    /**
     * 请求失败策略
     */
    private RequestFail requestFail;

    private RequestToast successToast;

    private RequestToast failToast;

    private RequestHttpException httpException;

    private RequestParseException parseException;

    /**
     * Weak so the request does not keep a finished Activity alive; every failure hook checks it
     * through hasActivity first.
     */
    protected WeakReference<Activity> activityRef;

    /**
     * 数据回调
     */
    private RequestCallback<V> callback;

    /**
     * 执行请求任务
     */
    private HttpAsyncTask<T, V> asyncTask;

    /**
     * Passed to RequestFail.handleFailure in onStatusError; setCloseOnFail changes it.
     */
    private boolean closeOnFail = false;

    /**
     * Reused across getDefaultRequest calls; setTransactionCode fills the one field that
     * getDefaultRequest does not refresh.
     */
    public AppRequestDefault requestDefault = new AppRequestDefault();

    public AbsAppHttpRequest(Activity activity, RequestCallback<V> callback) {
        super();
        this.activityRef = new WeakReference<Activity>(activity);
        this.callback = callback;
        // If this is null when a status error arrives, onStatusError falls back to
        // DefaultRequestFail.
        this.requestFail = AppHttpContexts.getRequestFail();
    }

    @Override
    public HttpClient getHttpClient() throws AppHttpException {
        // Hands over the Activity, which is null once it has been collected.
        return AppHttpContexts.getHttpClient(activityRef.get());
    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public RequestFail getRequestFail() {
        return requestFail;
    }

    public void setRequestFail(RequestFail requestFail) {
        this.requestFail = requestFail;
    }

    public RequestToast getSuccessToast() {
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
        // Overwrites four fields from ParamsUtils on each call, while transactionCode keeps its
        // last set value; the shared field object itself is returned.
        requestDefault.deviceId = ParamsUtils
                .getDeviceId(activityRef.get());
        requestDefault.appVersion = ParamsUtils
                .getVersionName(activityRef.get());
        requestDefault.sign = ParamsUtils.getAppCode();
        requestDefault.time = ParamsUtils.getClientType();
        return requestDefault;
    }

    /**
     * Mutates and returns params itself; if a put throws, the exception is printed and the keys
     * after it are skipped.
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

    public void setSuccessToast(RequestToast successToast) {
        this.successToast = successToast;
    }

    public RequestToast getFailToast() {
        return failToast;
    }

    public void setFailToast(RequestToast failToast) {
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
            throw new NullPointerException("requestCallback is null");
        }
        // When shouldShowDialog returns false, nothing is cancelled and nothing is started, so any
        // earlier task keeps running.
        if (shouldShowDialog()) {
            callback.showLoading();
            // cancel(true) may interrupt the old task's thread before the new task takes over the
            // field.
            if (asyncTask != null && !asyncTask.isCancelled()) {
                asyncTask.cancel(true);
            }
            asyncTask = new HttpAsyncTask<T, V>(this, activityRef);
            asyncTask.executeOnExecutor(AppAsyncTask.DEFAULT_EXECUTOR, new Void[]{});
        }
    }

    @Override
    public void onRequestEnd() {
        // Needs a task from an earlier onRequestStart whose shouldShowDialog returned true; until
        // then asyncTask is null.
        asyncTask.cancel(true);
    }

    private boolean hasActivity(){
        return activityRef.get() != null;
    }

    /**
     * 服务器出错
     */
    @Override
    public void onNetworkError(int statusCode, String rawText) {
        // The helper kept in successToast is created lazily and shows the network error's status
        // code and text.
        if(hasActivity()) {
            if (successToast == null) {
                successToast = new DefaultRequestToast();
            }
            successToast.showToast(activityRef.get(), statusCode, rawText);
        }
    }

    /**
     * 请求一次失败
     */
    @Override
    public void onRequestError(int result, String rawText) {
        // failToast is a separate helper from the one onNetworkError uses, so the two can be
        // replaced independently.
        if(hasActivity()) {
            if (failToast == null) {
                failToast = new DefaultRequestToast();
            }
            failToast.showToast(activityRef.get(), result, rawText);
        }
    }

    @Override
    public void onRetry() {
        // 客户端和服务器解析数据都发生错误
        if(hasActivity()) {
            // Parse failures go to the parse-exception strategy, which also receives this request.
            if (parseException == null) {
                parseException = new DefaultRequestParseException();
            }
            parseException.handleParseException(activityRef.get(), this);
        }
    }

    @Override
    public void onCancel() {
        // 网络错误,无法连接给服务器
        if(hasActivity()) {
            // Connection failures go to the HTTP-exception strategy, together with the Activity
            // and this request.
            if (httpException == null) {
                httpException = new DefaultRequestHttpException();
            }
            httpException.handleHttpException(activityRef.get(), this);
        }
    }

    @Override
    public void onStatusError(int status, String text) {
        if(hasActivity()) {
            // Falls back to DefaultRequestFail if no strategy was registered or set; closeOnFail
            // is passed along with the status and text.
            if (requestFail == null) {
                requestFail = new DefaultRequestFail();
            }
            requestFail.handleFailure(closeOnFail, activityRef.get(), status, text);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Forwards without a null check, relying on the callback that onRequestStart verified.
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
