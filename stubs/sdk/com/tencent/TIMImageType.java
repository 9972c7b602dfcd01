// Stand-in for the Tencent IM SDK (TIM; see IMCloud): the sizes an image message is kept in.
package com.tencent;

public enum TIMImageType {
    Thumb, Original
}
