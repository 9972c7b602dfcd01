package com.lanbevo.lanrelor.httpclient.inter;

import android.app.Activity;

/**
 * Reports a failed request and optionally closes the activity.
 */
public interface RequestFail {

    /**
     * @param finish 是否关闭activity
     * @param activity activity
     * @param errorCode error代码
     * @param message error消息
     */
    public void handleFailure(boolean finish, Activity activity, int errorCode, String... message);

}
