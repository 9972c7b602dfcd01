package com.lanrelor.tencent.im.viewpresent;

import com.tencent.TIMMessage;
import com.lanrelor.tencent.im.model.CustomerMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面: what the chat presenter, the history task and the input panel ask of the chat screen.
 */
public interface ChatView {

    /** A new or sent message to show; null only refreshes the list after a send. */
    void onNewMessage(TIMMessage message);

    /** A page of local history, newest first. */
    void onMessagesLoaded(List<TIMMessage> messages);

    /** A page of the server's history, newest first. */
    void onCustomerMessagesLoaded(ArrayList<CustomerMessageModel> messages);

    /**
     * The message the SDK confirmed as sent.
     */
    void onSendSuccess(TIMMessage message);

    /**
     * The SDK's error code and text for a send that failed.
     */
    void onSendFail(int code, String desc);

    void sendImage();

    void sendPhoto();

    void sendText();

    void sendTeach();

    void sendFileAction();

    void startSendVoice();

    void endSendVoice();

    void startVoiceAnimation();

    void stopVoiceAnimation();

    void cancelSendVoice();

    /**
     * The path of the recorded video file to send.
     */
    void sendVideo(String path);
}
