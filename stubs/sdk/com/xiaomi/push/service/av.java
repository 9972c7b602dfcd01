// Stand-in for com.xiaomi.push.service.av (MiPush SDK, obfuscated name; not served by any registry):
// the service's listener registry as com.xiaomi.stats.f calls it. It keeps the listeners it is given.
package com.xiaomi.push.service;

import java.util.ArrayList;
import java.util.List;

public class av {

    private static final av INSTANCE = new av();

    private final List<Object> listeners = new ArrayList<>();

    public static av a() {
        return INSTANCE;
    }

    public synchronized void a(Object listener) {
        listeners.add(listener);
    }
}
