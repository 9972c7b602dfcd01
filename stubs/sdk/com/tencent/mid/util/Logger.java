// Stand-in for com.tencent.mid.util.Logger (Tencent MID SDK, bundled with XG push; not served by any
// registry): the debug log that FrequencyConfig writes to, passed on to android.util.Log.
package com.tencent.mid.util;

import android.util.Log;

public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void d(String message) {
        Log.d(tag, message);
    }
}
