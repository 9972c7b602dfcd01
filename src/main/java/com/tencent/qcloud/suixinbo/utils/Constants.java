package com.tencent.qcloud.suixinbo.utils;

/**
 * The video consultation's Tencent cloud account: the SDK app id and account type that it logs in
 * with, set by ActionManager from the page's data or by QavsdkControlManager from the cache.
 */
public class Constants {
    /**
     * Both stay 0 until set, and a login then uses 0.
     */
    public static int SDK_APPID;
    public static int ACCOUNT_TYPE;
}
