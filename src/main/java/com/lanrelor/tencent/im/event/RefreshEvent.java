package com.lanrelor.tencent.im.event;

import java.util.Observable;

/**
 * 刷新事件: observers are told when the chat data should be shown again.
 */
public class RefreshEvent extends Observable {

    private static volatile RefreshEvent instance;

    private RefreshEvent() {
    }

    /**
     * Double-checked locking. This class has no init, so nothing here clears its observers.
     */
    public static RefreshEvent getInstance() {
        if (instance == null) {
            synchronized (RefreshEvent.class) {
                if (instance == null) {
                    instance = new RefreshEvent();
                }
            }
        }
        return instance;
    }
}
