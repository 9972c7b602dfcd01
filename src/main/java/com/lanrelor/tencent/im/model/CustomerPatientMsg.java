package com.lanrelor.tencent.im.model;

/**
 * 历史消息的公共字段: where a message of the server's history belongs (union, friend, chat), who
 * sent it, its sequence and its send time ("yyyy-MM-dd HH:mm:ss").
 */
public class CustomerPatientMsg {
    public String unionId;
    public String friendId;
    public String chatId;
    public String senderId;
    public String msgSeq;
    /**
     * Kept as text; this fixed-width format orders correctly when compared as plain strings.
     */
    public String sendTime;
}
