/*
 * Answers every dispatch with a new Result holding "1", whatever the url, and ignores recall, so
 * nothing passed back to it is kept.
 */
package com.lanrelor.monkey.rubikapp.messageDispatch;

import cn.lanrelor.monkey.dispatchMessage.DispatchMessageListener;
import cn.lanrelor.monkey.dispatchMessage.Result;

public class ClientTypeDispatch implements DispatchMessageListener {
    public static final String TAG = "ClientTypeDispatch";

    @Override
    public Result dispatch(String url) {
        Result result = new Result("1");
        return result;
    }

    @Override
    public void recall(String url, Result result) {

    }
}
