package com.lanbevo.lanrelor.httpclient.inter;

import android.content.Context;

/**
 * Shows a request message using a plain Context.
 */
public interface RequestContextToast {

    /**
     * 显示提示消息
     * @param context App Context
     * @param status 请求返回的状态代码
     * @param message 请求返回的错误消息
     */
    public void showMessage(Context context, int status, String... message);

}
