/*
 * Base RequestCallback that forwards loading and main-thread messages to the target only when the
 * target implements OnLoadingDialogListener, and does nothing otherwise. Subclasses supply
 * parseResponse and onSuccess. The retry count defaults to 0, and every status resolves to -1
 * through getFailureCode.
 */
package com.lanbevo.lanrelor.httpclient.inter;

import android.app.Activity;
import android.os.Message;

import com.lanbevo.lanrelor.httpclient.listener.OnLoadingDialogListener;

public abstract class RequestCallBackAdapter<T> implements RequestCallback<T> {


    protected Activity activity;
    protected Object target;

    public RequestCallBackAdapter(Activity activity) {
        this(activity, activity);
    }

    public RequestCallBackAdapter(Object target) {
        this.target = target;
    }

    public RequestCallBackAdapter(Activity activity, Object target) {
        this.activity = activity;
        this.target = target;
    }

    @Override public void showLoading() {
        if(target instanceof  OnLoadingDialogListener) {
            ((OnLoadingDialogListener)target).showLoading();
        }
    }

    @Override public void handleMessage(Message message) {
        if(target instanceof  OnLoadingDialogListener) {
            ((OnLoadingDialogListener)target).handleMessage(message);
        }
    }

    /**
     * Unchecked cast where the caller picks V; a wrong choice fails with ClassCastException where
     * the result is assigned.
     */
    public <V> V getTarget() {
        return (V) target;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public int getFailureCode() {
        return -1;
    }

    @Override public int resolveErrorCode(int code) {
        return getFailureCode();
    }
}
