/*
 * Checked exception that turns low-level network exceptions into one of the fixed user-facing
 * messages and can show that message as a short toast. Callers pass a caught exception to
 * wrapException and then call showToast with a Context.
 */
package com.lanbevo.lanrelor.httpclient.exception;

import android.content.Context;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class AppHttpException extends Exception {

    public static final String networkUnavailableMessage = "当前网络不可用，请检查您的网络设置";
    public static final String networkTimeoutMessage     = "网络异常，请求超时";
    public static final String networkStatusErrorMessage = "网络异常，返回状态错误";
    public static final String httpClientNotInitMessage  = "请先在项目Application中初始化HttpClient";

    private static final long serialVersionUID = 4793901437219597705L;

    public AppHttpException(Exception cause) {
        super(cause);
    }

    public AppHttpException(String message) {
        super(message);
    }

    /**
     * Picks by type. An unknown host or refused connection gives the unavailable message, and a
     * connect or socket timeout gives the timeout message. Any other exception falls through to
     * the unavailable message. The original exception is not kept as the cause.
     */
    public static AppHttpException wrapException(Exception e) {
        if(e instanceof UnknownHostException || e instanceof ConnectException)
            return new AppHttpException(networkUnavailableMessage);
        else if(e instanceof ConnectTimeoutException)
            return new AppHttpException(networkTimeoutMessage);
        else if(e instanceof SocketTimeoutException)
            return new AppHttpException(networkTimeoutMessage);
        return new AppHttpException(networkUnavailableMessage);
    }

    public void showToast(Context context) {
        Toast.makeText(context, getMessage(), Toast.LENGTH_SHORT).show();
    }

}
