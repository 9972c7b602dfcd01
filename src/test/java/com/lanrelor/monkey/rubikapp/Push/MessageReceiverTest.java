/*
 * Checks how the app handles XG push pass-through messages. push() broadcasts the push action to
 * the app's own package with a fixed title and content plus the given custom JSON. It then idles
 * the main looper so the manifest-declared receiver runs. The test counts and inspects what
 * reached the NotificationManager.
 */
package com.lanrelor.monkey.rubikapp.Push;

import static com.lanrelor.monkey.rubikapp.AppShell.assertOpensPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: the receiver the manifest declares turns a pass-through message into a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void push(String custom) {
        // setPackage restricts delivery to this app's own receivers.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "就诊提醒")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "请按时就诊")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom));
        // Runs the receiver's onReceive, which the broadcast queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageWithAPageBecomesANotificationThatOpensIt() {
        push("{\"type\":\"71\",\"url\":\"http://127.0.0.1:18080/pages/queue/1.html\",\"is_notify\":\"1\",\"is_sound\":\"1\"}");
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("就诊提醒", shadowOf(notification).getContentTitle().toString());
        assertEquals("请按时就诊", shadowOf(notification).getContentText().toString());
        // With "is_sound" set to "1" the defaults are exactly DEFAULT_SOUND, with no vibration or
        // light flags.
        assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
        // The notification's PendingIntent keeps the intent it wraps; that intent must open the
        // message's url as a hybrid page.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertOpensPage(tap, "http://127.0.0.1:18080/pages/queue/1.html");

        // no notification when it says so, none without custom content, and no tap for other types
        push("{\"type\":\"71\",\"url\":\"http://127.0.0.1:18080/pages/queue/2.html\",\"is_notify\":\"0\"}");
        push("");
        // Still one notification: neither the "is_notify" "0" message nor the empty custom content
        // added any.
        assertEquals(1, shadowOf(notifications).size());
        push("{\"type\":\"notice\"}");
        // A "notice" type message still notifies, so the count rises to 2.
        assertEquals(2, shadowOf(notifications).size());
    }
}
