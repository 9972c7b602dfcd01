// Stand-in for com.xiaomi.push.thrift.a (MiPush SDK, obfuscated name; not served by any registry): the
// stats record types, of which com.xiaomi.stats.f uses one.
package com.xiaomi.push.thrift;

public enum a {
    CHANNEL_STATS_COUNTER(8008);

    private final int value;

    a(int value) {
        this.value = value;
    }

    public int a() {
        return value;
    }
}
