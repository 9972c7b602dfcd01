/*
 * Holds the seven fields of one WeChat Pay request, each copied as a string from its JSON key.
 */
package com.lanbevo.lanrelor.rubikpay.model;

import org.json.JSONObject;

/**
 * One WeChat Pay order, read from the keys the pay page sends.
 */
public class WXPayModel {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String paySign;

    public WXPayModel(JSONObject json) {
        // optString returns its fallback for a missing key, so an incomplete order never throws
        // here.
        appId = json.optString("appid");
        partnerId = json.optString("partnerid");
        prepayId = json.optString("prepayid");
        packageValue = json.optString("package");
        nonceStr = json.optString("noncestr");
        timeStamp = json.optString("timestamp");
        // The order's sign key fills paySign.
        paySign = json.optString("sign");
    }
}
