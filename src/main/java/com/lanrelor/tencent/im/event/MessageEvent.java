/*
 * Bridges SDK message delivery to java.util.Observable observers through a lazily created,
 * process-wide instance. Creating the instance registers it as the SDK's message listener, so
 * nothing is delivered until getInstance is first called. Each incoming message, or one passed to
 * dispatchMessage, is pushed to the observers separately.
 */
package com.lanrelor.tencent.im.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 消息监听事件
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static MessageEvent instance = null;

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Msg调用实例
     *
     * @return Msg 实例
     */
    public static MessageEvent getInstance() {

        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> writeData) {
        for (TIMMessage message : writeData) {

            // Observable clears its changed flag after notifying, so it has to be set again before
            // each message or later messages would not reach observers.
            setChanged();
            notifyObservers(message);
        }

        return false;
    }

    /**
     * 分发消息
     *
     * @param message message
     */
    public void dispatchMessage(TIMMessage message) {

        setChanged();
        notifyObservers(message);
    }

    public void reset() {

        // Only drops the reference; the next getInstance builds a new instance, which registers
        // itself with the SDK again.
        instance = null;
    }
}
