/*
 * Initializes the messaging SDK once per process through a static helper with a private
 * constructor. It can optionally set the SDK log level first, then turns off the SDK's automatic
 * reporting.
 */
package com.lanrelor.tencent.im.business;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

/**
 * 用于SDK的初始化
 */
public class InitBusiness {

    /**
     * 保存LogTag
     */
    private static final String logTag = InitBusiness.class.getSimpleName();

    private InitBusiness() {

    }

    /**
     * SDK初始化
     */
    public static void init(Context context) {
        initSdk(context);
    }

    /**
     * 设置log等级，init SDK
     */
    public static void initWithLogLevel(Context context, int level) {
        // The level is used as an index into TIMLogLevel.values(), so it must be a valid ordinal,
        // for example TIMLogLevel.DEBUG.ordinal(); the level is set before init runs.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[level]);
        initSdk(context);
    }


    /**
     * 初始化IM SDK
     *
     * @param context 上下文
     */
    private static void initSdk(Context context) {
        TIMManager.getInstance().init(context);

        //关闭sdk自控上报功能,控制台日志上报功能
        TIMManager.getInstance().disableAutoReport();
        Log.d(logTag, "initIMsdk");


    }

}
