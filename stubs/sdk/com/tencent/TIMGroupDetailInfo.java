// Stand-in for the Tencent IM SDK (TIM; see IMCloud): a group's public information.
package com.tencent;

public class TIMGroupDetailInfo {
    private final String owner;
    private final String introduction;

    TIMGroupDetailInfo(String owner, String introduction) {
        this.owner = owner;
        this.introduction = introduction;
    }

    public String getGroupOwner() {
        return owner;
    }

    public String getGroupIntroduction() {
        return introduction;
    }
}
