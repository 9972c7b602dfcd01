package com.lanrelor.tencent.im.manager;

import android.content.Context;

public class IMChatConfig {

    /**
     * Eager singleton; the listener is global and stays until it is replaced.
     */
    static IMChatConfig instance = new IMChatConfig();
    IMActionListener listener;
    public static IMChatConfig getInstance(){
        return instance;
    }

    private IMChatConfig(){}

    public void setListener(IMActionListener listener){
        this.listener = listener;
    }

    public IMActionListener getListener() {
        return listener;
    }

    /**
     * The id passed to each call is the chat's group id; what the host app does with it is up to
     * the host app.
     */
    public interface IMActionListener{
        //进入聊天
        void onChatEnter(Context context, int id);
        //退出聊天
        void onChatExit(Context context, int id);
        //聊天心跳, every 20 s while the chat is open
        void onHeartBeat(Context context, int id);
    }
}
