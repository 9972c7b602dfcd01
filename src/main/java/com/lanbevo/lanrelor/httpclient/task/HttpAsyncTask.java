package com.lanbevo.lanrelor.httpclient.task;

import android.content.Context;
import android.os.Message;

import com.lanbevo.lanrelor.httpclient.exception.AppHttpException;
import com.lanbevo.lanrelor.httpclient.exception.AppPaserException;
import com.lanbevo.lanrelor.httpclient.listener.AppHttpResponseListener;
import com.lanbevo.lanrelor.httpclient.listener.AppRequestHttpListener;

import java.lang.ref.WeakReference;

/**
 * Runs one request: sends and parses it in the background, then, on the main thread and only
 * while the screen is alive, ends the loading state and calls the hook for the outcome:
 * onSuccess for status 200 (after the caller's success text, if any), onStatusError for another
 * status (or the caller's failure text), onCancel when the server can't be reached and onRetry when
 * the reply can't be parsed.
 */
public class HttpAsyncTask<T extends AppHttpResponseListener, V> extends AppAsyncTask<Void, Void, Void> {

    public static final int STATUS_OK = 200;

    private final AppRequestHttpListener<T, V> listener;
    /**
     * Weak, so a pending request does not keep a closed screen alive.
     */
    private final WeakReference<? extends Context> contextRef;
    private T result;
    private V data;
    private Exception error;

    public HttpAsyncTask(AppRequestHttpListener<T, V> listener, WeakReference<? extends Context> contextRef) {
        this.listener = listener;
        this.contextRef = contextRef;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Sending and parsing both run off the main thread; data is parsed only for status
            // 200.
            result = listener.parseResponse(listener.execute());
            if (result.getCode() == STATUS_OK) {
                data = listener.getCallback().parseResponse(result.getJsonData());
            }
        } catch (AppHttpException e) {
            error = e;
        } catch (AppPaserException e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void nothing) {
        // Once the screen is gone nothing is delivered, not even the end of the loading state.
        if (contextRef.get() == null) {
            return;
        }
        Message message = Message.obtain();
        if (error != null) {
            // In every branch the loading state ends before the outcome hook runs.
            message.what = AppRequestHttpListener.STATE_3;
            listener.handleMessage(message);
            // An AppHttpException gives onCancel; a reply that could not be parsed gives onRetry.
            if (error instanceof AppHttpException) {
                listener.onCancel();
            } else {
                listener.onRetry();
            }
        } else if (result.getCode() != STATUS_OK) {
            message.what = AppRequestHttpListener.STATE_2;
            listener.handleMessage(message);
            // A failure text the caller gave (a string id, see RequestBuilder.setPageSize) is shown
            // in place of the server's message; without one the failure strategy handles the status.
            int failureText = listener.getCallback().resolveErrorCode(result.getCode());
            if (failureText > 0) {
                listener.onRequestError(result.getCode(), contextRef.get().getString(failureText));
            } else {
                listener.onStatusError(result.getCode(), result.getMessage());
            }
        } else {
            message.what = AppRequestHttpListener.STATE_1;
            listener.handleMessage(message);
            // The success text the caller gave (a string id, see RequestBuilder.setPageIndex).
            int successText = listener.getCallback().getRetryCount();
            if (successText > 0) {
                listener.onNetworkError(result.getCode(), contextRef.get().getString(successText));
            }
            listener.onSuccess(data);
        }
    }
}
