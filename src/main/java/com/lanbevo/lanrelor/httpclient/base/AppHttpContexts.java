package com.lanbevo.lanrelor.httpclient.base;

import android.app.Application;
import android.content.Context;

import com.lanbevo.lanrelor.httpclient.client.HttpClient;
import com.lanbevo.lanrelor.httpclient.inter.RequestFail;

/**
 * The application and the request layer's shared state: the client that HttpClient.setUrl
 * registers, the global failure strategy and the session token sent as "S".
 */
public class AppHttpContexts extends Application {

    public static HttpClient httpClient;

    private static RequestFail requestFail;

    private static String appCode;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set when the application is created; getContext returns null before that.
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Null until the application has set up its client.
     */
    public static HttpClient getHttpClient(Context context) {
        return httpClient;
    }

    public static RequestFail getRequestFail() {
        return requestFail;
    }

    public static void setRequestFail(RequestFail fail) {
        requestFail = fail;
    }

    public static String getAppCode() {
        return appCode;
    }

    /**
     * The logged-in session token; null on logout.
     */
    public static void setToken(String token) {
        // The token is kept as appCode, which getAppCode returns; null clears it.
        appCode = token;
    }

    /**
     * Restores the token stored by the last login.
     */
    public static void setUserParams(String userParams) {
        // Does the same as setToken: the stored value becomes the token.
        setToken(userParams);
    }
}
