/*
 * Builds an android.resource URI that points at a drawable by its numeric id, inside the app's own
 * package.
 */
package com.lanrelor.monkey.rubikapp.utils;

import android.content.ContentResolver;
import android.content.Context;

public class ImageLoaderUtils {

    public static String getResourceUri(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/drawable/" + resId;
    }
}
