// Stand-in for the Tencent IM SDK (TIM; see IMCloud): where a message stands.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
