/*
 * Plain holder for the common fields that appendDefaults copies into request JSON.
 */
package com.lanbevo.lanrelor.httpclient.model;

/**
 *         默认请求参数
 */
public class AppRequestDefault {

    public String transactionCode;
    public String time;
    public String appVersion;
    public String sign;
    public String deviceId;

}
