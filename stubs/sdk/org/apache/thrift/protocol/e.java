// Stand-in for org.apache.thrift.protocol.e (the MiPush SDK's renamed copy of Thrift's protocol type; no
// served package has this name): the protocol over a transport.
package org.apache.thrift.protocol;

import org.apache.thrift.transport.b;

public class e {

    final b transport;

    e(b transport) {
        this.transport = transport;
    }
}
