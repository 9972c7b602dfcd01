/*
 * Lifecycle contract for one HTTP request, typed by the response model T and the parsed data type
 * V. It covers building JSON parameters, executing to an AppResponse and parsing it into T. It
 * also covers start, end and cancel hooks, success delivery, separate hooks for network, status
 * and request errors, retry, and main-thread messages.
 */
package com.lanbevo.lanrelor.httpclient.listener;

import android.os.Message;

import com.lanbevo.lanrelor.httpclient.client.HttpClient;
import com.lanbevo.lanrelor.httpclient.exception.AppHttpException;
import com.lanbevo.lanrelor.httpclient.exception.AppPaserException;
import com.lanbevo.lanrelor.httpclient.inter.RequestCallback;
import com.lanbevo.lanrelor.httpclient.model.AppRequestDefault;
import com.lanbevo.lanrelor.httpclient.model.AppResponse;

import org.json.JSONObject;

public interface AppRequestHttpListener<T extends AppHttpResponseListener, V> {

    int STATE_1 = 1;
    int STATE_2 = 2;
    int STATE_3 = 3;

    public JSONObject buildRequestParams() throws AppHttpException;

    public AppResponse execute() throws AppHttpException;

    /**
     * @param data API返回数据模型
     * @throws AppPaserException
     */
    public T parseResponse(AppResponse data) throws AppPaserException;

    public void onRequestStart();

    public void onRequestEnd();

    public void onCancel();

    /**
     * 处理解析返回之后的数据
     *
     * @param data 解析返回的数据
     */
    public void onSuccess(V data);

    public HttpClient getHttpClient() throws AppHttpException;

    public AppRequestDefault getDefaultRequest();

    /**
     * Ties the request to the RequestCallback whose parseResponse and onSuccess use the same data
     * type V as onSuccess here.
     */
    public RequestCallback<V> getCallback();

    public void onNetworkError(int errorCode, String message);

    public void onStatusError(int state, String message);

    public void onRequestError(int errorCode, String message);

    public boolean shouldShowDialog();

    /**
     * 重试请求
     */
    public void onRetry();

    public void handleMessage(Message message);

}
