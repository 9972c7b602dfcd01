/*
 * Reads the default display's size in pixels through the WINDOW_SERVICE WindowManager. The
 * throwing private constructor means the class is used only through its static methods.
 */
package com.lanrelor.monkey.doctor.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕相关工具类
 */
public class ScreenUtils {
    private ScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取屏幕宽度
     * @param context
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the given DisplayMetrics in place, so a fresh object is created before
        // the call.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     * @param context
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        // Same lookup as getScreenWidth, returning heightPixels instead.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

}
