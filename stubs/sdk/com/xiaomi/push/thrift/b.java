// Stand-in for com.xiaomi.push.thrift.b (MiPush SDK's Thrift struct, obfuscated name; not served by any
// registry): one stats record with the fields com.xiaomi.stats.f sets. Writing it to a protocol is not
// rebuilt.
package com.xiaomi.push.thrift;

import org.apache.thrift.protocol.e;

public class b {

    public int a_4;
    public int c;
    private int type;
    private String network;
    private int counter;
    private String text;
    private int time;
    private String host;

    public b a(int type) {
        this.type = type;
        return this;
    }

    public b a(String network) {
        this.network = network;
        return this;
    }

    public b c(int counter) {
        this.counter = counter;
        return this;
    }

    public b c(String text) {
        this.text = text;
        return this;
    }

    public b d(int time) {
        this.time = time;
        return this;
    }

    public b e(String host) {
        this.host = host;
        return this;
    }

    public void b(e protocol) throws org.apache.thrift.f {
    }
}
