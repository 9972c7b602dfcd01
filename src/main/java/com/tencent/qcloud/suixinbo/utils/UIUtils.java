package com.tencent.qcloud.suixinbo.utils;

import android.content.Context;

public class UIUtils {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
