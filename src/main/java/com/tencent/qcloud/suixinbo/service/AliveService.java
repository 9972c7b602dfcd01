/*
 * Background service that sets up the live SDK manager on every start command and returns
 * START_STICKY so the system recreates it after killing it. When its task is removed or memory
 * runs low, it sends plain action broadcasts, ALIVE and ACTION_TRIM_MEMORY, for matching receivers
 * to act on. Bound clients in the same process reach the running instance through LocalBinder.
 */
package com.tencent.qcloud.suixinbo.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.qcloud.suixinbo.QavsdkControlManager;

public class AliveService extends Service {
    public static final  String ACTION_NEW_CALL        = "NEW_CALL";
    private static final String ACTION_TRIM_MEMORY     = "ACTION_TRIM_MEMORY";
    private static final String ACTION_ALIVE           = "ALIVE";
    private static final String TAG                    = "AliveService";


    @Override
    public void onCreate() {
        Log.i(TAG, "<<<<<< service create");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "<<<<<< service start");

        super.onStartCommand(intent, flags, startId);

        // Runs on every start command, not only the first, so newInstance is called again each
        // time the service is started or restarted.
        initILiveSdk();

        IntentFilter filter = new IntentFilter();

        filter.addAction(ACTION_ALIVE);
        // After a kill, the system may recreate the service and call onStartCommand with a null
        // intent. Nothing here reads the intent.
        return START_STICKY;
    }

    private void initILiveSdk() {
        QavsdkControlManager.newInstance(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent arg0) {
        Log.i(TAG, "<<<<<< service bind");
        return new LocalBinder();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "<<<<<< service rebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "<<<<<< service unbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the action is set, so any receiver registered for this action string gets it.
        sendBroadcast(new Intent().setAction(ACTION_TRIM_MEMORY));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i(TAG, "<<<<<< service stop from task");

        super.onTaskRemoved(rootIntent);

        // Sent when the user removes the app's task, so a receiver for ALIVE can start the service
        // again.
        sendBroadcast(new Intent().setAction(ACTION_ALIVE));
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "<<<<<< service destroy");

        super.onDestroy();
    }

    /**
     * getService returns the outer instance itself, so this only works for clients in the same
     * process.
     */
    public class LocalBinder extends Binder {
        public AliveService getService() {
            return AliveService.this;
        }
    }
}
