/*
 * Builds a WeChat Pay request from a WXPayModel and hands it to the WeChat app through the open
 * SDK. The callback is called here only when sendReq reports that the request could not be sent.
 */
package com.lanbevo.lanrelor.rubikpay.utils;

import android.app.Activity;

import com.lanbevo.lanrelor.rubikpay.model.WXPayModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a WeChat Pay order to WeChat; when it can't be sent the callback gets ERR_SENT_FAILED.
 */
public class WeiXinPayUtils {

    public static void pay(Activity activity, WXPayModel model, PayFinishCallBack callBack) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, model.appId);
        // The app id is registered before sendReq, which is needed for WeChat to take the request.
        api.registerApp(model.appId);
        PayReq request = new PayReq();
        request.appId = model.appId;
        request.partnerId = model.partnerId;
        request.prepayId = model.prepayId;
        request.packageValue = model.packageValue;
        request.nonceStr = model.nonceStr;
        request.timeStamp = model.timeStamp;
        // The model's paySign goes into the request's sign field.
        request.sign = model.paySign;
        // On a true return pay calls nothing more, so success is never reported from here.
        if (!api.sendReq(request)) {
            callBack.onPayFinish(BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }
}
