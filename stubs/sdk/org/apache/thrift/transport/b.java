// Stand-in for org.apache.thrift.transport.b (the MiPush SDK's renamed copy of a Thrift memory
// transport; no served package has this name): a buffer that reports the length written to it.
// Writing structs is not rebuilt, so the length stays 0.
package org.apache.thrift.transport;

public class b {

    private int length;

    public b(int size) {
    }

    public int l_() {
        return length;
    }
}
