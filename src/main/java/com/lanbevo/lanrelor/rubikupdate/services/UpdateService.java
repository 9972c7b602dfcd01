/*
 * Downloads the APK named by the start intent's "url" extra on a worker thread into a cache file,
 * then opens the package installer on it, or shows a toast if the download fails. The target field
 * is set in onStartCommand before the thread starts and is read later by the handler. Both
 * outcomes stop the service.
 */
package com.lanbevo.lanrelor.rubikupdate.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.lanbevo.lanrelor.httpclient.client.HttpClient;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikupdate.R;

import java.io.File;

/**
 * Downloads the new app (extra "url", the app_url of the update check) in the background and then
 * hands the file to the package installer. The extra "version" is the version being replaced.
 */
public class UpdateService extends Service {

    private static final int MSG_FINISHED = 3;
    private static final int MSG_FAILED = -1;

    private File target;

    /**
     * The handler is bound to the main looper, so the install activity, the toast and stopSelf run
     * on the UI thread whichever thread sends the message. Message codes other than the two
     * constants are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FINISHED) {
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(target), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
                stopSelf();
            } else if (msg.what == MSG_FAILED) {
                Toaster.showShort(UpdateService.this, R.string.app_download_fail);
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with no intent, or with no url, stops at once and downloads nothing.
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Prefers the external cache and falls back to internal cache when external storage is
        // unavailable. The name is fixed per package, so every download reuses one path.
        target = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                getPackageName() + ".apk");
        Toaster.showShort(this, R.string.app_downloading);
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpClient.downloadFile(url, target, handler);
                } catch (Exception e) {
                    // Any exception thrown by the download becomes the failure message, which is
                    // handled on the main thread.
                    handler.sendEmptyMessage(MSG_FAILED);
                }
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
