// Stand-in for com.xiaomi.push.thrift.c (MiPush SDK's Thrift struct, obfuscated name; not served by any
// registry): one packet of stats records. Writing it to a protocol is not rebuilt.
package com.xiaomi.push.thrift;

import org.apache.thrift.protocol.e;

import java.util.List;

public class c {

    private final String name;
    private final List<b> records;
    private String device;

    public c(String name, List<b> records) {
        this.name = name;
        this.records = records;
    }

    public c a(String device) {
        this.device = device;
        return this;
    }

    public void b(e protocol) throws org.apache.thrift.f {
    }
}
