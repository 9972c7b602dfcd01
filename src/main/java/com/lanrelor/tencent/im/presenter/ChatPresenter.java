/*
 * Binds one IM conversation, chosen by peer id and type, to a ChatView. attach registers this
 * presenter with the MessageEvent singleton and loads the newest page of local messages. detach
 * must be called to unregister, because the observable keeps a reference to every registered
 * observer. Sent and received messages both come back through update, which filters them by
 * conversation, forwards them to the view and then marks the conversation read.
 */
package com.lanrelor.tencent.im.presenter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.lanrelor.tencent.im.event.MessageEvent;
import com.lanrelor.tencent.im.viewpresent.ChatView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天Presenter
 */
public class ChatPresenter implements Observer {

    private static final String TAG = "ChatPresenter";
    private ChatView view;
    private  TIMConversation conversation;
    /**
     * Passed to getMessage as the count, so each loadMessages call asks for at most 20 messages.
     */
    private  final  int pageSize = 20; //每页显示20这条消息

    public ChatPresenter(ChatView view,String userId,TIMConversationType type) {
        this.view = view;
        //获得用户的一个真实会话信息
        this.conversation = TIMManager.getInstance().getConversation(type,userId);
    }

    /**
     * 初始化
     */
    public void attach() {
        //注册消息观察者
        MessageEvent.getInstance().addObserver(this);
        //得到本地最后一条消息
        loadMessages(null);
    }

     /**
     * 销毁
     */
    public void detach() {
         MessageEvent.getInstance().deleteObserver(this);
     }


    /**
     * ChatActivity中获取conversation对象
     */
    public TIMConversation getConversation2(){

        return conversation;
    }


    /**
     * 发送消息
     *
     * @param message  消息
     */
    public void sendMessage(TIMMessage message) {
        // Runs when the SDK finishes sending. Success dispatches null so observers refresh without
        // a specific message, and failure hands the SDK error code and text to the view.
        conversation.sendMessage(message,new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
              onMessageSent((TIMMessage) o);
            }
            @Override
            public void onError(int i, String s) {
                view.onSendFail(i,s);
            }
            public void onMessageSent(TIMMessage timMessage) {
                MessageEvent.getInstance().dispatchMessage(null);
            }
        });
        // Dispatched right away, before the send completes, so the view can show the outgoing
        // message at once.
        MessageEvent.getInstance().dispatchMessage(message);
    }

    /**
     * 消息监听回调
     */
    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof MessageEvent) { //如果所监听的对象有变化
            // MessageEvent is expected to pass a TIMMessage or null; null is let through so the
            // view is still notified.
            TIMMessage message = (TIMMessage) o;
            //校验消息的来源,判断所接收到的消息是否属于当前的会话信息（消息为空时也通知界面）
            if (message != null && (!message.getConversation().getPeer().equals(conversation.getPeer())
                    || message.getConversation().getType() != conversation.getType())) {
                // A message from another peer, or from the same peer id under a different
                // conversation type, is dropped without marking anything read.
                return;
            }
            //接收消息
            view.onNewMessage(message);
            //将对方已读
            markRead();
        }
    }

 /**
     * 加载消息
     *
     * @param last 最后一条消息
     */
    public void loadMessages(@Nullable TIMMessage last) {
        //根据用户信息获取消息，从下往上
        conversation.getMessage(pageSize, last, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // attach passes null as last to get the newest page; later calls pass a shown
                // message to continue from it.
                onMessagesLoaded(timMessages);
            }
            @Override
            public void onError(int i, String s) {
                // A load error is only logged, and the view is not called.
                Log.e(TAG,"get message error" + s);
            }
            public void onMessagesLoaded(List<TIMMessage> timMessages) {
                view.onMessagesLoaded(timMessages);//显示到聊天界面上
            }
        });

    }

    /**
     * 标记已读
     */
    public void markRead(){
        conversation.setReadMessage();
    }
}
