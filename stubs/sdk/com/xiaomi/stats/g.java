// Stand-in for com.xiaomi.stats.g (MiPush SDK, obfuscated name; not served by any registry): the
// listener that com.xiaomi.stats.f registers with the push service; it keeps its packer.
package com.xiaomi.stats;

public class g {

    final f packer;

    g(f packer) {
        this.packer = packer;
    }
}
