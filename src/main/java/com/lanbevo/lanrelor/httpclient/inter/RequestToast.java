package com.lanbevo.lanrelor.httpclient.inter;

import android.app.Activity;

/**
 * Shows a request message tied to an activity.
 */
public interface RequestToast {


    /**
     * 显示activity提示消息
     *
     * @param activity 当前activity
     * @param errorCode 请求返回的状态代码
     * @param message      请求返回的错误消息
     */
    public void showToast(Activity activity, int errorCode, String... message);
}
