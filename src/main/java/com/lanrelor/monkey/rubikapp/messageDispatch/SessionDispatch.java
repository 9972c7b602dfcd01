/*
 * Supplies the stored session for dispatch: each call rereads the session id and user session from
 * SharePreferenceUtils and returns them in one reused Result, or null when no id is stored.
 */
package com.lanrelor.monkey.rubikapp.messageDispatch;

import android.content.Context;
import android.text.TextUtils;

import cn.lanrelor.monkey.dispatchMessage.DispatchMessageListener;
import cn.lanrelor.monkey.dispatchMessage.Result;

import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;

public class SessionDispatch implements DispatchMessageListener {
    public static final String TAG = "SessionDispatch";
    private String sessionId = null;
    /**
     * One instance is shared by every dispatch call, and each call overwrites its value, so a
     * Result returned earlier changes too.
     */
    private Result sessionResult = new Result();
    private Context context;


    public SessionDispatch(Context context) {
        this.context = context;
    }

    @Override
    public Result dispatch(String url) {
        sessionId = SharePreferenceUtils.getSessionId(context);
        String userSession = SharePreferenceUtils.getUserSession(context);
        // no stored session: nothing to send
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        } else {
            sessionResult.setValue(sessionId);
            sessionResult.putParam("user_session", userSession);
            return sessionResult;
        }

    }

    @Override
    public void recall(String url, Result result) {
        // Kept only until the next dispatch, which reloads sessionId from preferences.
        sessionId = result.getValue();
    }
}
