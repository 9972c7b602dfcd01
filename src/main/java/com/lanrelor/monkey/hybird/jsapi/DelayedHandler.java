/*
 * A Handler that posts a single message whose what is the instance's id. On delivery it asks a
 * StatusListener whether work is still in progress, and re-posts after the retry interval while it
 * is and resending is enabled. schedule clears any pending copy and posts the first message;
 * clearMessages stops the cycle by removing it and setting cleaned, which also makes isIdle true.
 * The Looper constructor copies the shared counter without advancing it and sets no listener.
 */
package com.lanrelor.monkey.hybird.jsapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanrelor.monkey.hybird.MonkeyHyBirdConfig;

public class DelayedHandler extends Handler {
    /**
     * Static and shared by every instance. Each listener-based constructor moves it forward; every
     * instance keeps the id it was given at construction.
     */
    public static int messageId;
    private final int msgId;
    private boolean cleaned;
    private long delay;
    private StatusListener listener;
    private boolean resend;

    public DelayedHandler(Looper looper) {
        super(looper);
        this.msgId = messageId;
    }

    /**
     * Uses Handler's no-argument constructor, so it binds to the calling thread's looper.
     */
    public DelayedHandler(StatusListener listener, boolean resend) {
        msgId = nextMessageId();
        this.listener = listener;
        this.delay = 0;
        this.resend = resend;
    }

    private static int nextMessageId() {
        // Ids handed out here run from 1 to 8192. When the counter reaches 1 << 13 (8192) it
        // resets to 0, and the pre-increment then returns 1.
        if (messageId >= (1 << 13)) {
            messageId = 0;
        }
        return ++messageId;
    }

    /**
     * 启动定时器
     *
     * @param delay         多久之后第一次拿到消息
     * @param retryInterval 重发的间隔时间
     */
    public final void schedule(long delay, long retryInterval) {
        // The field stores the retry interval, not the first delay; handleMessage uses it when
        // re-posting.
        this.delay = retryInterval;
        clearMessages();
        // clearMessages has just set cleaned, so it must be reset here, or the first delivery
        // would stop instead of resending.
        cleaned = false;
        sendEmptyMessageDelayed(msgId, delay);
    }

    /**
     * Idle when cleared or when nothing with its own id is queued.
     */
    public boolean isIdle() {
        return (cleaned || (!hasMessages(msgId)));
    }

    public final void clearMessages() {
        removeMessages(msgId);
        cleaned = true;
        if (MonkeyHyBirdConfig.debug())
            Log.w(MonkeyHyBirdConfig.TAG, "clean msg queue");
    }

    @Override
    protected void finalize() throws Throwable {
        clearMessages();
        super.finalize();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == msgId) {
            if (listener == null) {
                if (MonkeyHyBirdConfig.debug())
                    Log.w(MonkeyHyBirdConfig.TAG, "message process listener is null");
                return;
            }
            // A false answer ends the cycle. Only true, with resend on and no clear since the last
            // schedule, re-posts the message.
            boolean processing = listener.isProcessing();
            if (!processing) {
                if (MonkeyHyBirdConfig.debug())
                    Log.w(MonkeyHyBirdConfig.TAG, "process status is ok");
                return;
            }
            if (!resend) {
                return;
            }
            if (cleaned)
                return;
            Log.w(MonkeyHyBirdConfig.TAG, "process status is fail");
            sendEmptyMessageDelayed(msgId, delay);
        }
    }

    /**
     * 返回true时按重发间隔再次发送消息
     */
    public interface StatusListener {
        boolean isProcessing();
    }
}
