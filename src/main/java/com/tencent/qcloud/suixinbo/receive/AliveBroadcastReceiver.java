/*
 * Starts AliveService each time a broadcast reaches this receiver; the action is only logged, so
 * every delivered action has the same effect.
 */
package com.tencent.qcloud.suixinbo.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.qcloud.suixinbo.service.AliveService;

public class AliveBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "AliveBroadcastReceiver";

    public AliveBroadcastReceiver() {
        Log.i(TAG, "<<<<<< broadcast create ");
    }

    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "<<<<<< broadcast intent action : " + intent.getAction());
        // The intent names the service class explicitly. If the service is already running, this
        // only delivers another onStartCommand.
        context.startService(new Intent(context.getApplicationContext(), AliveService.class));
    }
}
