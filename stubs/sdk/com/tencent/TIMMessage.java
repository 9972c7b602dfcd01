// Stand-in for the Tencent IM SDK (TIM; see IMCloud): a message, its elements, sender, time (in
// seconds) and status.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    TIMMessageStatus status = TIMMessageStatus.Sending;
    private long timestamp = System.currentTimeMillis() / 1000;
    private String sender;
    private TIMConversation conversation;

    public int addElement(TIMElem element) {
        elements.add(element);
        return 0;
    }

    public TIMElem getElement(int index) {
        return elements.get(index);
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long timestamp() {
        return timestamp;
    }

    /** The account that sent it, or null before it is sent. */
    public String getSender() {
        return sender;
    }

    /** The sender's account and nickname ("" when none is set), or null before it is sent. */
    public TIMUserProfile getSenderProfile() {
        if (sender == null) {
            return null;
        }
        String name = IMCloud.get().nickname(sender);
        return new TIMUserProfile(sender, name == null ? "" : name);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** True for a message of the account logged in here (or one not sent yet). */
    public boolean isSelf() {
        return sender == null || sender.equals(TIMManager.getInstance().user);
    }

    /** Deletes the message from its conversation. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return IMCloud.get().remove(this);
    }

    void sending(String sender, TIMConversation conversation) {
        this.sender = sender;
        this.conversation = conversation;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.status = TIMMessageStatus.Sending;
    }
}
