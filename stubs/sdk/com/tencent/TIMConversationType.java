// Stand-in for the Tencent IM SDK (TIM; see IMCloud): the kind of conversation (a group chat here).
package com.tencent;

public enum TIMConversationType {
    /**
     * Only Group exists in this stub; the SDK also has C2C and System conversations.
     */
    Group
}
