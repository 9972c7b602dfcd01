package com.lanbevo.lanrelor.rubikpay.utils;

/**
 * Told how a payment ended, with the pay service's result code.
 */
public interface PayFinishCallBack {
    /**
     * resultCode is Alipay's resultStatus, or a WeChat BaseResp.ErrCode when the request could not
     * be sent.
     */
    void onPayFinish(int resultCode);
}
