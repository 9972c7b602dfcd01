// Stand-in for com.xiaomi.channel.commonutils.stats.a (MiPush SDK, obfuscated name; not served by any
// registry): the queue of pending stats entries that com.xiaomi.stats.f packs.
package com.xiaomi.channel.commonutils.stats;

import java.util.LinkedList;

public class a {

    private static final a INSTANCE = new a();

    private final LinkedList<a_2> pending = new LinkedList<>();

    public static a a() {
        return INSTANCE;
    }

    /** Queues a ready record: an entry with counter 0 that holds it. */
    public synchronized void a(Object record) {
        a_2 item = new a_2();
        item.c = record;
        pending.add(item);
    }

    public synchronized int b() {
        return pending.size();
    }

    public LinkedList<a_2> c() {
        return pending;
    }

    /** One entry: a counter (0 for a ready record), its text, and the record itself. */
    public static class a_2 {
        public int a;
        public String b;
        public Object c;
    }
}
