/*
 * Stand-in for ksoap2-android (not served by a registry): a SOAP 1.1 Fault in a reply, thrown by
 * HttpTransportSE.call and SoapSerializationEnvelope.getResponse.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        // The message joins code and text, whereas ksoap2's SoapFault.getMessage gives the
        // faultstring alone.
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
