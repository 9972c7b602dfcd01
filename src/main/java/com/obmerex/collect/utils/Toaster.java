/*
 * Shows a short toast of a string resource in one call; the class cannot be instantiated.
 */
package com.obmerex.collect.utils;

import android.content.Context;
import android.widget.Toast;

public final class Toaster {

    private Toaster() {
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
