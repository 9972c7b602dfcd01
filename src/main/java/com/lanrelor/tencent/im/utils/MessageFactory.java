package com.lanrelor.tencent.im.utils;

import com.tencent.TIMMessage;
import com.lanrelor.tencent.im.model.CustomerMessageModel;
import com.lanrelor.tencent.im.model.ImageMessage;
import com.lanrelor.tencent.im.model.Message;
import com.lanrelor.tencent.im.model.TextMessage;
import com.lanrelor.tencent.im.model.VoiceMessage;

/**
 * 消息工厂: the chat message for a TIM message or a history record, by the type of its (first)
 * element; null for kinds the chat does not show.
 */
public class MessageFactory {

    public static Message createFromTimMessage(TIMMessage message) {
        // A null message or a message with no elements gives no chat message.
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        // Only the first element decides the type; later elements do not change it.
        switch (message.getElement(0).getType()) {
            case Text:
            // Face elements are shown as text messages.
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            default:
                return null;
        }
    }

    public static Message createFromModel(CustomerMessageModel model) {
        // Unlike the TIM path, unknown history types fall back to text instead of null. model must
        // not be null.
        switch (model.elemType) {
            case Image:
                return new ImageMessage(model);
            case Sound:
                return new VoiceMessage(model);
            default:
                return new TextMessage(model);
        }
    }
}
