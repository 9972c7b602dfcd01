// Stand-in for the Xiaomi push service class (MiPush SDK, not served by any registry). The push
// service is not rebuilt: com.xiaomi.stats.f only takes it as a type.
package com.xiaomi.push.service;

public class XMPushService {
}
