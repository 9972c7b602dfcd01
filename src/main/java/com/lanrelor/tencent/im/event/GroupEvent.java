package com.lanrelor.tencent.im.event;

import java.util.Observable;

/**
 * 群组事件: observers are told of changes; init starts a login session's stream afresh.
 */
public class GroupEvent extends Observable {

    private static volatile GroupEvent instance;

    private GroupEvent() {
    }

    /**
     * Double-checked locking; volatile ensures the second check sees a fully built instance.
     */
    public static GroupEvent getInstance() {
        if (instance == null) {
            synchronized (GroupEvent.class) {
                if (instance == null) {
                    instance = new GroupEvent();
                }
            }
        }
        return instance;
    }

    public void init() {
        // Drops every observer, so observers must register again after init.
        deleteObservers();
    }
}
