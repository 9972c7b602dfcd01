// Stand-in for the Tencent IM SDK (TIM; see IMCloud): the SDK's log level.
package com.tencent;

public enum TIMLogLevel {
    DEBUG
}
