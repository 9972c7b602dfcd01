// Stand-in for the Tencent IM SDK (TIM; see IMCloud): a group conversation as the account logged
// in here sees it: send, read history page by page, mark read.
package com.tencent;

import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Sends as the logged-in account: the message is Sending at once, then SendSucc or SendFail. */
    public void sendMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callback) {
        final String user = TIMManager.getInstance().user;
        message.sending(user, this);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                int code = user == null ? IMCloud.ERR_NOT_LOGGED_IN : IMCloud.get().store(message);
                if (code != 0) {
                    message.status = TIMMessageStatus.SendFail;
                }
                TIMManager.reply(callback, code, message);
            }
        });
    }

    /** Up to count messages before last (null: the newest ones), newest first. */
    public void getMessage(final int count, final TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callback) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                int code = TIMManager.getInstance().user == null ? IMCloud.ERR_NOT_LOGGED_IN : 0;
                TIMManager.reply(callback, code, code == 0 ? IMCloud.get().page(peer, count, last) : null);
            }
        });
    }

    public void setReadMessage() {
        String user = TIMManager.getInstance().user;
        if (user != null) {
            IMCloud.get().markRead(peer, user);
        }
    }
}
