// Stand-in for com.tencent.mm.opensdk.modelpay.PayReq (the WeChat SDK, whose pay is a billing
// service, not rebuilt): the fields of a pay request.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
