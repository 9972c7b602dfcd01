/*
 * Holds process-wide configuration in mutable static fields: the server base URL and union id, the
 * app and account ids, offline-push credentials, a debug flag and activity class names. The
 * setters overwrite these shared values without synchronization, so the last call wins.
 */
package com.tencent.qcloud.sdk;

public class ManagerConstant {
    public static final String URL_PRODUCE_ADDRESS = "http://qav.cloud.host.example";
    public static final String URL_TEST_ADDRESS = "http://test.qav.cloud.host.example";
    public static final int URL_DEFAULT_UNIONID = 429;
    /**
     * URL starts at the production address and UNIONID at 429 until setIMHistoryUrl changes them.
     */
    public static String URL = URL_PRODUCE_ADDRESS;
    public static int UNIONID = URL_DEFAULT_UNIONID;

    public static int SDK_APPID;
    public static int ACCOUNT_TYPE;
    public static long MIPUSH_REGISTER_ID;
    public static String MIPUSH_APPID;
    public static String MIPUSH_APPKEY;

    /**
     * When true, it enables the verbose Log.v output in QavsdkControlManager.
     */
    public static boolean DEBUG = false;

    /**
     * name activity
     */
    public static String ACTIVITY_IM_NAME = "com.tencent.qcloud.timchat.ui.ChatActivity";
    public static String ACTIVITY_AV_NAME = "com.tencent.qcloud.suixinbo.views.LiveActivity";

    public static boolean IS_PATIENT = true;

    public static void debug(boolean debug) {
        DEBUG = debug;
    }

    /**
     * isProduction chooses between the two base addresses, and unionId is stored as given. For
     * example, (false, 7) selects the test address and sets UNIONID to 7.
     */
    public static void setIMHistoryUrl(boolean isProduction, int unionId) {
        if (isProduction) {
            URL = URL_PRODUCE_ADDRESS;
        } else {
            URL = URL_TEST_ADDRESS;
        }

        UNIONID = unionId;
    }

    /**
     * @param registerId 注册ID
     * @param appID      开发者在小米中心申请的 app id
     * @param appKey     开发者在小米中心申请的密钥
     */
    public static void setXiaoMiOfflinePush(long registerId, String appID, String appKey) {
        // These three values are stored as given, with no validation.
        MIPUSH_REGISTER_ID = registerId;
        MIPUSH_APPID = appID;
        MIPUSH_APPKEY = appKey;
    }
}
