/*
 * Process-wide singleton holding the logged-in account and the details of the current call. Only
 * the five account fields (id, signature, nickname, app id, app type) are saved to the private
 * "sxb_myself" preferences by writeToCache and read back by getCache. Room, other party, role,
 * join way and record id live only in memory and are gone when the process ends.
 */
package com.tencent.qcloud.suixinbo.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user of the video consultation: the account, its signature, nickname and cloud app, kept in
 * the preferences so that the app can log in again (QavsdkControlManager), and the call at hand:
 * room, the other party, role and how the room is entered.
 */
public class MySelfInfo {
    /**
     * getCache and writeToCache must use the same file and keys, or a saved account reads back
     * empty.
     */
    private static final String CACHE = "sxb_myself";
    private static final String KEY_ID = "id";
    private static final String KEY_USER_SIG = "user_sig";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_TYPE = "app_type";

    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final MySelfInfo instance = new MySelfInfo();

    private String id;
    private String userSig;
    private String nickName;
    private int appId;
    private int appType;
    /**
     * The call fields from here on are set for each call and are never cached.
     */
    private int myRoomNum;
    private String otherId;
    private String otherName;
    /**
     * idStatus, joinRoomWay and recordClassId have setters only in this class.
     */
    private int idStatus;
    private boolean joinRoomWay;
    private int recordClassId;

    public static MySelfInfo getInstance() {
        return instance;
    }

    /** Reads the account back from the preferences (null id and signature when none is kept). */
    public void getCache(Context context) {
        SharedPreferences cache = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        id = cache.getString(KEY_ID, null);
        userSig = cache.getString(KEY_USER_SIG, null);
        nickName = cache.getString(KEY_NICK_NAME, null);
        // App id and type read back as 0 when absent; the nickname reads back null, like the id.
        appId = cache.getInt(KEY_APP_ID, 0);
        appType = cache.getInt(KEY_APP_TYPE, 0);
    }

    public void writeToCache(Context context) {
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure, so a getCache right afterwards already sees the new values.
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit()
                .putString(KEY_ID, id)
                .putString(KEY_USER_SIG, userSig)
                .putString(KEY_NICK_NAME, nickName)
                .putInt(KEY_APP_ID, appId)
                .putInt(KEY_APP_TYPE, appType)
                .apply();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getMyRoomNum() {
        return myRoomNum;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    public String getOtherId() {
        return otherId;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    public void setRecordClassId(int recordClassId) {
        this.recordClassId = recordClassId;
    }
}
