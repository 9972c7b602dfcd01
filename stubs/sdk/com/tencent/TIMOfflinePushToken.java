// Stand-in for the Tencent IM SDK (TIM; see IMCloud): a phone maker's push token and the business
// id it was issued for.
package com.tencent;

public class TIMOfflinePushToken {
    String token;
    long bussid;

    public void setToken(String token) {
        this.token = token;
    }

    public void setBussid(long bussid) {
        this.bussid = bussid;
    }
}
