/*
 * Reads the device's ANDROID_ID secure setting through the given context's content resolver.
 */
package com.lanbevo.lanrelor.httpclient.utils;

import android.content.Context;
import android.provider.Settings;

public final class AndroidUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
