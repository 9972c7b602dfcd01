// Stand-in for the Tencent IM SDK (TIM; see IMCloud): the kind of a message element.
package com.tencent;

public enum TIMElemType {
    /**
     * This stub lists six kinds; the SDK also has Location, GroupTips and others.
     */
    Text, Image, Sound, Face, File, Custom
}
