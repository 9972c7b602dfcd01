// Stand-in for com.xiaomi.stats.e (MiPush SDK, obfuscated name; not served by any registry): the
// service's state that com.xiaomi.stats.f reads, the service (a_4) and its open connection (b_3).
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;

public class e {

    public final XMPushService a_4;
    /** The open connection; none in the stand-in. */
    public a b_3;

    public e(XMPushService service) {
        a_4 = service;
    }

    /** A connection, of which f() gives the host. */
    public static class a {
        private final String host;

        public a(String host) {
            this.host = host;
        }

        public String f() {
            return host;
        }
    }
}
