package com.lanbevo.waplink.utils;

import android.util.Log;

/**
 * Log of the WapLink bridge (tag "WapLink").
 */
public final class InterHosLogUtils {

    private static final String TAG = "WapLink";

    /**
     * Static use only; no instances.
     */
    private InterHosLogUtils() {
    }

    public static void logMain(String message) {
        Log.i(TAG, message);
    }
}
