// Stand-in for the Baidu map SDK's SDKInitializer (the SDK is served by no registry), which the
// application calls once at its start: the stand-in map, location and search need no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * No set-up here.
     */
    public static void initialize(Context context) {
    }
}
