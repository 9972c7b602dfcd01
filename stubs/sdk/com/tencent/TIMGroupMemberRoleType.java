// Stand-in for the Tencent IM SDK (TIM; see IMCloud): a member's role in a group.
package com.tencent;

public enum TIMGroupMemberRoleType {
    Normal
}
