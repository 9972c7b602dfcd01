// Stand-in for com.tencent.mm.opensdk.openapi.IWXAPI (the WeChat SDK, whose pay is a billing
// service, not rebuilt): the calls the app makes.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** @return whether the request reached WeChat */
    boolean sendReq(PayReq request);
}
