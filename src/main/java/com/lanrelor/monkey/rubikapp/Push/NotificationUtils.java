/*
 * Turns a pass-through push message into a local notification. showNotification parses the custom
 * content into a NotificationModel, stops on a parse failure or when is_notify is "0", stores the
 * sound and vibrate choices in the static flags, builds the click intent and the builder, then
 * hands off to sendNotification, which reads those same flags. The notification ID and the pending
 * intent request code both come from checksum of type, content and url, so a repeat of the same
 * message replaces the earlier notification instead of adding one. The static flags always hold
 * the values of the most recent message.
 */
package com.lanrelor.monkey.rubikapp.Push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushTextMessage;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;
import com.lanrelor.monkey.rubikapp.utils.RouteUtils;

import java.util.zip.Adler32;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationUtils {
    /**
     * Written by showNotification for each message and read by sendNotification, so they must be
     * set before sendNotification runs.
     */
    public static boolean soundEnabled = false;
    public static boolean vibrateEnabled = false;

    /*
    是否需要通知提醒
    1:是 ；0:否
     */
    @TargetApi(26)
    public static void showNotification(Context context, XGPushTextMessage message) {
        NotificationModel model = parseModel(message);
        if (model == null) { // 解析错误
            return;
        }
        // Only the exact string "0" suppresses; a missing is_notify (null) still shows the
        // notification.
        if ("0".equals(model.is_notify)) { // 不提醒
            return;
        }else {
            // Only "1" turns a feature on; a missing or any other value turns it off.
            soundEnabled = "1".equals(model.is_sound);
            vibrateEnabled = "1".equals(model.is_vibrate);
            // For types outside the set handled by buildPendingIntent this is null, and the
            // notification is posted with no content intent.
            PendingIntent pendingIntent = buildPendingIntent(context, model, message);
            NotificationManager noticeManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getContent())
                    .setSmallIcon(R.drawable.ic_launcher);
            // From API 26 a notification without a channel is not shown. Creating an existing
            // channel again does not change it, so each channel's settings are fixed after the
            // first run; messages asking for sound or vibration use their own channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean alert = soundEnabled || vibrateEnabled;
                // Example: sound only gives "zjkj_rubikx_s", vibration only "zjkj_rubikx_v", both
                // "zjkj_rubikx_sv", and neither "zjkj_rubikx" at low importance.
                String channelId = alert ? "zjkj_rubikx_" + (soundEnabled ? "s" : "") + (vibrateEnabled ? "v" : "") : "zjkj_rubikx";
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, alert ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
                // A new channel has the default notification sound, so it is cleared explicitly
                // for silent channels.
                if (!soundEnabled) notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(vibrateEnabled);
                noticeManager.createNotificationChannel(notificationChannel);
                builder.setChannelId(channelId);
            }
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notification.contentIntent = pendingIntent;
            // The same ID for the same type, content and url makes notify replace the previous
            // notification rather than stack a new one.
            sendNotification(context, noticeManager, notification, NotificationUtils.checksum(model.type + message.getContent() + model.url));
        }
    }

    /**
     * Returns null when the custom content is null, empty or not valid JSON, so callers must check
     * for null.
     */
    private static NotificationModel parseModel(XGPushTextMessage message) {
        String customContent = message.getCustomContent();
        NotificationModel model = null;
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                model = new NotificationModel(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    //    如果是 7 ，8 ，9 ，10 ，71 ，web 则启动新activity
    private static PendingIntent buildPendingIntent(Context context,NotificationModel model, XGPushTextMessage message) {
        PendingIntent pPendingIntent = null;
        // Types are compared exactly and case-sensitively, so "WEB" or " 7" get no click intent.
        if ("71".equals(model.type) ||  "7".equals(model.type) || "8".equals(model.type) || "9".equals(model.type) || "10".equals(model.type) || "web".equals(model.type)){
            Intent intent = RouteUtils.buildHybridIntent(context, model.url, Intent.FLAG_ACTIVITY_NEW_TASK);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds the parent activities of HomeMainActivity declared in the manifest, so Back
            // from the opened page leads into the app instead of out of it.
            stackBuilder.addParentStack(HomeMainActivity.class);
            stackBuilder.addNextIntent(intent);
            // FLAG_UPDATE_CURRENT with the checksum as request code means a repeat of the same
            // message reuses the existing PendingIntent with its extras replaced.
            pPendingIntent = stackBuilder.getPendingIntent(NotificationUtils.checksum(model.type + message.getContent() + model.url),PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pPendingIntent;
    }

    // 发出通知
    private static void sendNotification(Context context, NotificationManager noticeManager, Notification notification, int requestId) {

        //呼吸灯
        // 绿色: 0xFF00FF00
        // 黄色: 0xFFFFFF00
        // 红色: 0xFFFF0000
        // 默认值：0xFFFFFFFF(白色)
        notification.ledARGB = 0xFF00FF00;
        // The LED blinks green, on for 300 ms and off for 1000 ms.
        notification.ledOnMS = 300;   // led亮的时长
        notification.ledOffMS = 1000; // led灭的时长
        // 设置显示LED灯
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // 设置自动取消
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设置声音
        if (soundEnabled && vibrateEnabled) {
            // 即需要震动也需要声音
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }else if (soundEnabled) {
            // 只需要声音
            notification.defaults = Notification.DEFAULT_SOUND;
        }else if (vibrateEnabled) {
            // 只需要震动
            notification.defaults = Notification.DEFAULT_VIBRATE;
        }
        // When neither flag is set, defaults is left as the builder produced it; on API 26 and
        // above the channel's settings decide sound and vibration instead.
        noticeManager.notify( requestId, notification);
    }

    /**
     * 计算批量消息的内容的 checksum 值作为通知 ID
     */
    public static int checksum(String s) {
        // Null or empty input returns 0, so every message with empty type, content and url shares
        // ID 0.
        if (!TextUtils.isEmpty(s)) {
            Adler32 adler32 = new Adler32();
            adler32.update(s.getBytes());
            // Adler32 returns an unsigned 32-bit value in a long; the int cast keeps the low 32
            // bits, so for example 0x80000001 becomes -2147483647 and Math.abs then gives
            // 2147483647. The bytes come from the platform default charset.
            int checksum = (int) adler32.getValue();

            // 有可能得到负值
            if (checksum < 0) checksum = Math.abs(checksum);

            // 应该保证在 int 范围内不要出现负数
            if (checksum < 0) checksum = Math.abs(checksum);

            return checksum;
        }

        return 0;
    }

    /**
     * 清除通知栏所有通知消息
     */
    public static void cancelAllNotifications(Context context) {
        // cancelAll removes every notification this app has posted, not only those from push
        // messages.
        NotificationManager noticeManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        noticeManager.cancelAll();
    }
}
