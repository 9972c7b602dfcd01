/*
 * Posts each offline push as a system notification carrying the push's title and content. It uses
 * the application context and one shared instance.
 */
package com.lanrelor.tencent.im.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tencent.TIMOfflinePushNotification;
import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;

/**
 * 推送: shows the offline pushes of chat messages as system notifications.
 */
public class PushUtil {

    private static final String CHANNEL = "im_chat";
    private static final int NOTIFICATION_ID = 2001;
    private static final PushUtil instance = new PushUtil();

    public static PushUtil getInstance() {
        return instance;
    }

    public void showOfflineNotification(TIMOfflinePushNotification notification) {
        Context context = IMContextControl.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 a notification must belong to a channel. Creating a channel with an existing
        // id does not make a second one, so repeating this for every push is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ico_im_doctor)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setAutoCancel(true);
        // Because the id is fixed, a new push replaces the previous notification instead of adding
        // another; setAutoCancel removes it when tapped.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
