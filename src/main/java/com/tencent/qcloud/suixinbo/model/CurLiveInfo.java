package com.tencent.qcloud.suixinbo.model;

/**
 * The call at hand: its title, host, room (whose IM group, the chat room, has the room's number as
 * its id) and the push request's url, phone and token that the web page or the call's message gave.
 */
public class CurLiveInfo {
    /**
     * All fields are static: one call at a time, and the next call overwrites them.
     */
    private static String title;
    private static String hostID;
    private static String hostName;
    private static String hostAvator;
    /**
     * Stays 0 until setRoomNum is called.
     */
    private static int roomNum;
    private static String xgRequestUrl;
    private static String xgRequestPhone;
    private static String xgToken;

    /**
     * The chat room id is the room number as text: 1234 gives "1234", and an unset room gives "0".
     */
    public static String getChatRoomId() {
        return String.valueOf(roomNum);
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        CurLiveInfo.title = title;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static void setXgRequestUrl(String xgRequestUrl) {
        CurLiveInfo.xgRequestUrl = xgRequestUrl;
    }

    public static void setXgRequestPhone(String xgRequestPhone) {
        CurLiveInfo.xgRequestPhone = xgRequestPhone;
    }

    public static void setXgToken(String xgToken) {
        CurLiveInfo.xgToken = xgToken;
    }
}
