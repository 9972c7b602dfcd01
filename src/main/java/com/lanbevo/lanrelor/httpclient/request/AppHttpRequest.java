/*
 * Keeps the caller's params in a JSONObject and posts them through the shared client.
 * buildRequestParams merges them with the default request, execute posts the result, and
 * parseResponse wraps the raw reply in an AppHttpResult.
 */
package com.lanbevo.lanrelor.httpclient.request;

import android.app.Activity;

import com.lanbevo.lanrelor.httpclient.client.HttpClient;
import com.lanbevo.lanrelor.httpclient.exception.AppHttpException;
import com.lanbevo.lanrelor.httpclient.exception.AppPaserException;
import com.lanbevo.lanrelor.httpclient.inter.RequestCallback;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.model.AppHttpResult;
import com.lanbevo.lanrelor.httpclient.model.AppResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the API: the api code and the params, sent with the default keys.
 */
public class AppHttpRequest<V> extends AbsAppHttpRequest<AppHttpResult, V> {

    /**
     * Protected so that subclasses can add their own keys before building, as the pager request
     * does with page_no and page_size.
     */
    protected JSONObject params = new JSONObject();

    public AppHttpRequest(Activity activity, RequestCallback<V> callback) {
        super(activity, callback);
    }

    public void setApi(String api) {
        setTransactionCode(api);
    }

    public void putParam(String name, Object value) {
        try {
            // A null value removes the name from the params; a JSONException, such as one for a
            // NaN or infinite number, is printed and the param is dropped without failing the
            // call.
            params.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setExceptionHandler(RequestHttpException exceptionHandler) {
        setHttpException(exceptionHandler);
    }

    public void send() {
        onRequestStart();
    }

    @Override
    public JSONObject buildRequestParams() throws AppHttpException {
        // Rebuilt from the current params on each call, so params added before execute are
        // included.
        return appendDefaults(getDefaultRequest(), params);
    }

    @Override
    public AppResponse execute() throws AppHttpException {
        return getClient().post(buildRequestParams());
    }

    protected HttpClient getClient() throws AppHttpException {
        HttpClient client = getHttpClient();
        // A missing client becomes an AppHttpException, which HttpAsyncTask's background step
        // catches and ends in onCancel.
        if (client == null) {
            throw new AppHttpException(AppHttpException.httpClientNotInitMessage);
        }
        return client;
    }

    @Override
    public AppHttpResult parseResponse(AppResponse response) throws AppPaserException {
        return new AppHttpResult(response);
    }

    @Override
    public boolean shouldShowDialog() {
        // Every request of this type asks for the loading dialog.
        return true;
    }
}
