// Stand-in for the Tencent IM SDK (TIM; see IMCloud): who may join a group (anyone here).
package com.tencent;

public enum TIMGroupAddOpt {
    TIM_GROUP_ADD_ANY
}
