// Stand-in for com.tencent.mm.opensdk.openapi.WXAPIFactory (the WeChat SDK, whose pay is a billing
// service, not rebuilt): there is no WeChat app to pay with, so no request is sent and every
// payment stays unpaid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq request) {
                return false;
            }
        };
    }
}
