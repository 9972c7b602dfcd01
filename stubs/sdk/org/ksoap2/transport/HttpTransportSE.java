/*
 * Stand-in for ksoap2-android (not served by a registry): SOAP 1.1 over HTTP. call POSTs the
 * envelope as text/xml with the SOAPAction header and the given request headers, parses the reply
 * (a soap:Fault too, which it throws) and returns the reply's headers.
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        call(soapAction, envelope, null);
    }

    public List<HeaderProperty> call(String soapAction, SoapSerializationEnvelope envelope,
                                     List<HeaderProperty> headers) throws IOException {
        byte[] request = envelope.createRequestData();
        // No connect or read timeout is set on this connection, so HttpURLConnection waits without
        // limit for a server that does not answer; ksoap2's HttpTransportSE built from a URL alone
        // applies its default timeout of 20 seconds instead.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            if (headers != null) {
                for (HeaderProperty header : headers) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            List<HeaderProperty> reply = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                for (String value : field.getValue()) {
                    reply.add(new HeaderProperty(field.getKey(), value));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String type = connection.getContentType();
            if (in == null || type == null || !type.contains("xml")) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try {
                envelope.parse(in);
            } finally {
                in.close();
            }
            envelope.getResponse(); // throws the reply's Fault
            return reply;
        } finally {
            connection.disconnect();
        }
    }
}
