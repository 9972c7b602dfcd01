// Stand-in for org.apache.thrift.protocol.k (the MiPush SDK's renamed copy of a Thrift protocol; no
// served package has this name): its factory, which puts a protocol over a transport.
package org.apache.thrift.protocol;

import org.apache.thrift.transport.b;

public class k {

    public static class a {
        public e a(b transport) {
            return new e(transport);
        }
    }
}
