/*
 * Holds the logged-in user's identity and the current conversation partner in one eagerly created
 * shared instance, which other classes reach through getInstance. Its fields are plain mutable
 * values filled through setters, and Message.isSelf compares senders with getUserId.
 */
package com.lanrelor.tencent.im.model;

public class UserInfo {
    private String userId;      //用户id
    private String userName;    //用户名
    private String nickname;    //用户昵称
    private String avatar;      //用户头像
    private String userSig;     //用户标识
    private boolean online;
    private boolean patient;    //是否患者端
    private String otherId;     //对方id
    private String otherName;   //对方名字
    /**
     * Created when the class loads, so getInstance never returns null, but every field stays null
     * or false until its setter runs.
     */
    private static UserInfo instance = new UserInfo();

    public static UserInfo getInstance(){
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public boolean isPatient() {
        return patient;
    }

    public void setPatient(boolean patient) {
        this.patient = patient;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    /** The name shown on the other side's messages: the other party's name. */
    public String getSenderName() {
        return otherName;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
