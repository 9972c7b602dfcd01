// Stand-in for com.xiaomi.channel.commonutils.android.e (MiPush SDK, obfuscated name; not served by any
// registry): the device query com.xiaomi.stats.f makes; the push service is not rebuilt, so it is empty.
package com.xiaomi.channel.commonutils.android;

public class e {

    private e() {
    }

    public static String i(Object service) {
        return "";
    }
}
