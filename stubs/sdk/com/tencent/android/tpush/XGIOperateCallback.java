/*
 * Stand-in for the Tencent XG push SDK (not the real one): the result callback of registerPush.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
