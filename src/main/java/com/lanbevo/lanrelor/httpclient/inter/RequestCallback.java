package com.lanbevo.lanrelor.httpclient.inter;

import android.os.Message;

import com.lanbevo.lanrelor.httpclient.exception.AppPaserException;

import org.json.JSONObject;

/**
 * Callback driving a request from loading through parsing to success.
 */
public interface RequestCallback<T> {

    public void showLoading();

    /**
     * @param message 主线程消息
     */
    public void handleMessage(Message message);

    /**
     * 解析服务返回的 {@link JSONObject}
     * @param jsonObject 服务返回解析的对象
     * @throws AppPaserException
     */
    public T parseResponse(JSONObject jsonObject) throws AppPaserException;

    /**
     * 处理解析返回之后的数据
     * @param data 解析返回的数据
     */
    public void onSuccess(T data);

    /**
     * Number of times the request may be retried.
     */
    public int getRetryCount();

    /**
     * Code reported when a request fails.
     */
    public int getFailureCode();

    /**
     * 解析错误状态码
     * @param status 服务返回的状态码
     */
    public int resolveErrorCode(int status);
}
