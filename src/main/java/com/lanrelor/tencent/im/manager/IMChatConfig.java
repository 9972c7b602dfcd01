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
     * The id passed to each action is the one the chat screen supplies; which screen opens is up
     * to the host app.
     */
    public interface IMActionListener{
        //咨询单详情
        void onActionOne(Context context, int id);
        //患者详情
        void onActionTwo(Context context, int id);
        //随访详情
        void onActionThree(Context context, int id);
    }
}
