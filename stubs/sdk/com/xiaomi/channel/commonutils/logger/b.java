// Stand-in for com.xiaomi.channel.commonutils.logger.b (MiPush SDK, obfuscated name; not served by any
// registry): its log call, passed on to android.util.Log.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class b {

    private b() {
    }

    public static void c(String message) {
        Log.i("MiPush", message);
    }
}
