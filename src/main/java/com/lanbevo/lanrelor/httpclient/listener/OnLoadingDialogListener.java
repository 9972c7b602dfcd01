/*
 * Hooks for a loading dialog: show it, identify it, take main-thread messages, and receive the
 * loaded data.
 */
package com.lanbevo.lanrelor.httpclient.listener;

import android.os.Message;

public interface OnLoadingDialogListener<E> {

    public void showLoading();

    public int getDialogId();

    public void handleMessage(Message message);

    public void onDataLoaded(E data);

}
