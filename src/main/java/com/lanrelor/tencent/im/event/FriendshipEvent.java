package com.lanrelor.tencent.im.event;

import java.util.Observable;

/**
 * 关系链事件: observers are told of changes; init starts a login session's stream afresh.
 */
public class FriendshipEvent extends Observable {

    private static volatile FriendshipEvent instance;

    private FriendshipEvent() {
    }

    /**
     * Double-checked locking; volatile ensures the second check sees a fully built instance.
     */
    public static FriendshipEvent getInstance() {
        if (instance == null) {
            synchronized (FriendshipEvent.class) {
                if (instance == null) {
                    instance = new FriendshipEvent();
                }
            }
        }
        return instance;
    }

    public void init() {
        // Drops every observer, so each screen must register again after init.
        deleteObservers();
    }
}
