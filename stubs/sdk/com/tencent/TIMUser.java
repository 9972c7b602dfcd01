// Stand-in for the Tencent IM SDK (TIM; see IMCloud): the account that logs in.
package com.tencent;

public class TIMUser {
    String accountType;
    String appIdAt3rd;
    String identifier;

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
        this.appIdAt3rd = appIdAt3rd;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
