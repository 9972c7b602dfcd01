// Stand-in for the Tencent IM SDK (TIM; see IMCloud): the callback of a call that gives no value.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
