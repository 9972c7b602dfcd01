/*
 * Stand-in for the Tencent XG push SDK (not the real one): the debug switch, read as a field by
 * the app's receiver and set through the method by the web bridge.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static boolean enableDebug = false;

    public static void enableDebug(Context context, boolean debug) {
        enableDebug = debug;
    }
}
