/*
 * Turns a server response into a JSONObject and exposes its top-level fields through
 * AppHttpResponseListener: getCode gives R, getMessage gives M, getRawText gives I, getStatus
 * gives page_count, and getJsonData gives the whole object.
 */
package com.lanbevo.lanrelor.httpclient.model;

import com.lanbevo.lanrelor.httpclient.exception.AppPaserException;
import com.lanbevo.lanrelor.httpclient.listener.AppHttpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *         Http请求结果
 */
public class AppHttpResult implements AppHttpResponseListener {

    private static final String TAG = "AppHttpResult";
    private int resultCode;
    private int pageCount;
    private String info;
    private String message;

    private JSONObject json;

    /**
     * A null response and a body that is not a JSON object both throw AppPaserException with the
     * same message, so callers cannot tell the two cases apart by the message.
     */
    public AppHttpResult(AppResponse response) throws AppPaserException {

        // 解析结果
        if (response == null) {
            throw new AppPaserException("服务器开了一会小差，请重试");
        }

        try {
            json = new JSONObject(response.body);
        } catch (JSONException e) {
            throw new AppPaserException("服务器开了一会小差，请重试");
        }

        // optInt and optString do not throw; a missing key yields 0 for the ints and an empty
        // string for the strings.
        resultCode = json.optInt("R");
        info = json.optString("I");
        message = json.optString("M");
        pageCount = json.optInt("page_count");

    }

    @Override
    public int getCode() {
        return resultCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getRawText() {
        return info;
    }

    @Override
    public JSONObject getJsonData() {
        return json;
    }

    @Override
    public int getStatus() {
        return pageCount;
    }

}
