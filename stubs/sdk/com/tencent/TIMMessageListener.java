// Stand-in for the Tencent IM SDK (TIM; see IMCloud): told of messages that reach this device.
// A listener that returns true keeps the messages from the listeners added after it.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
