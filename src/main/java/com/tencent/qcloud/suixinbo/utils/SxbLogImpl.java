package com.tencent.qcloud.suixinbo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.qcloud.sdk.ManagerConstant;

/**
 * The video and IM modules' log: their detailed lines (those under ManagerConstant.DEBUG) are
 * written when the app is a debug build.
 */
public class SxbLogImpl {

    public static void init(Context context) {
        // Detailed logging follows the manifest's debuggable bit: on in debug builds, off in
        // release builds.
        ManagerConstant.debug((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
