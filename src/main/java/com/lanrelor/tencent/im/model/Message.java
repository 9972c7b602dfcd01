/*
 * Base type for chat messages shown in the conversation list, backed either by a TIMMessage or,
 * after setModel, by a CustomerMessageModel history record. Most accessors branch on hasModel to
 * read one source or the other, so a subclass has to fill the source it was built from. Subclasses
 * supply save and getSummary.
 */
package com.lanrelor.tencent.im.model;

import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.lanrelor.tencent.im.utils.TimeUtil;

public abstract class Message {

    /**
     * 消息对象
     */
    TIMMessage message;

    /**
     * 自定义消息
     */
    CustomerMessageModel model;

    /**
     * Set only by setModel and never cleared, so once a model is attached every branching accessor
     * ignores the TIMMessage.
     */
    private boolean hasModel;

    private boolean timeGap;

    protected final String tag = "Message";

    public TIMMessage getMessage() {
        return message;
    }

    public CustomerMessageModel getModel() {
        return model;
    }

    public void setModel(CustomerMessageModel model) {
        this.model = model;
        markModelSet();
    }

    /**
     * 是否自己
     */
    public boolean isSelf() {
        return hasModel() ? isModelSelf(model) : message.isSelf();
    }

    /**
     * Self means the model's senderId equals the current UserInfo user id; a null model gives
     * false.
     */
    private boolean isModelSelf(CustomerMessageModel messageModel) {

        if (messageModel != null && hasModel()) {
            if (UserInfo.getInstance().getUserId().equals(messageModel.senderId))
                return true;
        }

        return false;
    }

    public boolean hasModel() {
        return hasModel;
    }

    private void markModelSet() {
        hasModel = true;
    }

    public TIMElemType getElemType() {
        return hasModel() ? model.elemType : message.getElement(0).getType();
    }

    /**
     * Maps sender and element type to a layout code. Own messages give text 0, image 1, sound 2
     * and any other type 0. Others' messages give image 4, sound 5, and 3 for text, face or any
     * other type.
     */
    public int getMessageType() {
        int msgType = 0;

        if (isSelf()) {
            switch (getElemType()) {
                case Text:
                    break;
                case Image:
                    msgType = 1;
                    break;
                case Sound:
                    msgType = 2;
                    break;
            }
        } else {
            switch (getElemType()) {
                case Text:
                    msgType = 3;
                    break;
                case Image:
                    msgType = 4;
                    break;
                case Sound:
                    msgType = 5;
                    break;
                case Face:
                    msgType = 3;
                    break;
                default:
                    msgType = 3;
                    break;
            }
        }
        return msgType;
    }

    public void remove() {
        if (message != null)
            message.remove();
    }

    public boolean isTimeGap() {
        return timeGap;
    }

    public String getTimeText() {
        if (!timeGap) {
            return null;
        } else {
            return hasModel() ? model.sendTime : TimeUtil.formatTimeWithClock(message.timestamp());
        }
    }

    /**
     * A time label is due when this message is more than 300 timestamp units (5 * 60) after the
     * previous one, e.g. 1000 after 650 gives 350 and so a gap. The first message, with no
     * previous one, never gets a label.
     */
    public void updateTimeGap(TIMMessage prev) {

        if (prev == null) {
            timeGap = false;
            return;
        }
        timeGap = message.timestamp() - prev.timestamp() > 5 * 60;
    }

    /** History records have no send status to show. */
    public boolean isStatusHidden() {
        return hasModel();
    }

    /**
     * Model-backed history records never count as failed.
     */
    public boolean isSendFailed() {
        return !hasModel() && message.status() == TIMMessageStatus.SendFail;
    }

    public String getSender() {
        // A null sender becomes "", so callers never get null; a model-backed message has its
        // senderId.
        if (hasModel()) {
            return model.senderId == null ? "" : model.senderId;
        }
        return message.getSender() == null ? "" : message.getSender();
    }

    /**
     * 保存
     */
    public abstract void save();

    public abstract String getSummary();
}
