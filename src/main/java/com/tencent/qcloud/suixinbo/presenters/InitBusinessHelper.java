package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;

import com.tencent.TIMManager;

/**
 * Sets the Tencent IM SDK up for the video consultation; it must run before LoginHelper logs in.
 */
public class InitBusinessHelper {

    public static void initApp(Context context) {
        TIMManager.getInstance().init(context);
        TIMManager.getInstance().disableAutoReport();
    }
}
