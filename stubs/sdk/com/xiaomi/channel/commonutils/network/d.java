// Stand-in for com.xiaomi.channel.commonutils.network.d (MiPush SDK, obfuscated name; not served by any
// registry): the two network queries com.xiaomi.stats.f makes about the service. The push service is
// not rebuilt, so there is no network state: f is false and l gives no network name.
package com.xiaomi.channel.commonutils.network;

public class d {

    private d() {
    }

    public static boolean f(Object service) {
        return false;
    }

    public static String l(Object service) {
        return "";
    }
}
