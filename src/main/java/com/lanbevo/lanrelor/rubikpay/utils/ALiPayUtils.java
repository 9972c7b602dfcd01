package com.lanbevo.lanrelor.rubikpay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * Pays a signed Alipay order; the callback gets Alipay's resultStatus as a number (9000 paid).
 */
public class ALiPayUtils {

    public static void pay(final Activity activity, final String signInfo, final PayFinishCallBack callBack) {
        // Made before the worker starts, so the callback always goes to the main thread, whatever
        // thread called pay.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // PayTask blocks until the payment ends, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int code = Integer.parseInt(new PayTask(activity).payV2(signInfo, true).get("resultStatus"));
                // The result is posted back to the main thread, where the callback may touch
                // views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onPayFinish(code);
                    }
                });
            }
        }).start();
    }
}
