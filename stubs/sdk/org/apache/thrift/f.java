// Stand-in for org.apache.thrift.f (the MiPush SDK's renamed copy of Thrift's TException; no served
// package has this name): the checked exception of writing a struct.
package org.apache.thrift;

public class f extends Exception {

    public f(String message) {
        super(message);
    }
}
