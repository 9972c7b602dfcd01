/*
 * Stand-in for the Tencent AV SDK (see AVContext): a room as the media server keeps it, the accounts
 * in it. This device enters and leaves through its AVContext; another member's device (the doctor's)
 * enters and leaves through enter(roomId, identifier) and exit below. This device's listener hears, on
 * the main thread, its own entering and leaving and the other members that are in its room or come
 * and go.
 */
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVRoomMulti {
    public static final int EVENT_ID_ENDPOINT_ENTER = 1;
    public static final int EVENT_ID_ENDPOINT_EXIT = 2;

    public interface EventListener {
        void onEnterRoomComplete(int result);

        void onExitRoomComplete();

        void onEndpointsUpdateInfo(int eventId, String[] identifiers);
    }

    private static final Map<Integer, Set<String>> rooms = new HashMap<Integer, Set<String>>();
    /** The room this device is in, or null. */
    private static AVRoomMulti here;

    private final int roomId;
    private final String self;
    private final EventListener listener;

    private AVRoomMulti(int roomId, String self, EventListener listener) {
        this.roomId = roomId;
        this.self = self;
        this.listener = listener;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** This device enters. */
    static synchronized AVRoomMulti enter(int roomId, String self, final EventListener listener) {
        final List<String> others = getEndpoints(roomId);
        others.remove(self);
        members(roomId).add(self);
        here = new AVRoomMulti(roomId, self, listener);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onEnterRoomComplete(0);
                if (!others.isEmpty()) {
                    listener.onEndpointsUpdateInfo(EVENT_ID_ENDPOINT_ENTER, others.toArray(new String[0]));
                }
            }
        });
        return here;
    }

    /** This device leaves. */
    void leave() {
        synchronized (AVRoomMulti.class) {
            members(roomId).remove(self);
            if (here == this) {
                here = null;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onExitRoomComplete();
            }
        });
    }

    /** Another member's device enters the room. */
    public static synchronized void enter(int roomId, String identifier) {
        members(roomId).add(identifier);
        tell(roomId, EVENT_ID_ENDPOINT_ENTER, identifier);
    }

    /** Another member's device leaves the room. */
    public static synchronized void exit(int roomId, String identifier) {
        members(roomId).remove(identifier);
        tell(roomId, EVENT_ID_ENDPOINT_EXIT, identifier);
    }

    /** The accounts in the room, in the order they entered. */
    public static synchronized List<String> getEndpoints(int roomId) {
        return new ArrayList<String>(members(roomId));
    }

    private static Set<String> members(int roomId) {
        Set<String> members = rooms.get(roomId);
        if (members == null) {
            members = new LinkedHashSet<String>();
            rooms.put(roomId, members);
        }
        return members;
    }

    private static void tell(int roomId, final int eventId, final String identifier) {
        final AVRoomMulti room = here;
        if (room != null && room.roomId == roomId && !identifier.equals(room.self)) {
            post(new Runnable() {
                @Override
                public void run() {
                    room.listener.onEndpointsUpdateInfo(eventId, new String[]{identifier});
                }
            });
        }
    }
}
