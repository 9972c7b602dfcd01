// Stand-in for the Tencent IM SDK (TIM; see IMCloud): told of a message to an account that has
// logged out on this device.
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
