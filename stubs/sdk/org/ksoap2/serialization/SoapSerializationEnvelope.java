/*
 * Stand-in for ksoap2-android (not served by a registry): a SOAP 1.1 envelope. The request is
 * written from the output SoapObject in the .NET (document/literal) form: the method element in
 * its namespace, each property a child element, nested SoapObjects and KvmSerializable lists as
 * nested elements. The reply is parsed back into SoapObjects: an element with child elements
 * becomes a SoapObject, one with text a String, an empty one a SoapObject named "anyType"; a
 * soap:Fault becomes a SoapFault.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class SoapSerializationEnvelope {
    public static final int VER11 = 110;
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * Nothing reads this flag here, and the request always takes the .NET document/literal form;
     * in ksoap2, false gives RPC-style elements carrying type attributes.
     */
    public boolean dotNet;
    public String encodingStyle;
    private Object bodyOut;
    private Object bodyIn;

    /**
     * The version is ignored, so every request is written as SOAP 1.1; in ksoap2 it chooses the
     * envelope namespaces.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first element inside the reply's method element: a SoapObject, a String or null. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
            return null;
        }
        // A body with several properties gives only its first here, whereas ksoap2 returns all of
        // them in a Vector.
        return ((SoapObject) bodyIn).getProperty(0);
    }

    public byte[] createRequestData() {
        SoapObject method = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(method.name).append(" xmlns=\"").append(method.namespace).append("\">");
        writeProperties(xml, method, method.namespace);
        xml.append("</").append(method.name).append("></soap:Body></soap:Envelope>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void writeProperties(StringBuilder xml, SoapObject object, String namespace) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            writeElement(xml, object.names.get(i), null, namespace, object.getProperty(i));
        }
    }

    private void writeElement(StringBuilder xml, String name, String ns, String namespace, Object value) {
        if (value == null) {
            return;
        }
        xml.append('<').append(name);
        if (ns != null && !ns.equals(namespace)) {
            xml.append(" xmlns=\"").append(ns).append('"');
            namespace = ns;
        }
        xml.append('>');
        if (value instanceof SoapObject) {
            writeProperties(xml, (SoapObject) value, namespace);
        } else if (value instanceof KvmSerializable) {
            KvmSerializable list = (KvmSerializable) value;
            for (int i = 0; i < list.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                list.getPropertyInfo(i, new Hashtable(), info);
                writeElement(xml, info.k, info.l, namespace, list.getProperty(i));
            }
        } else {
            escape(xml, value.toString());
        }
        xml.append("</").append(name).append('>');
    }

    private static void escape(StringBuilder xml, String text) {
        for (char ch : text.toCharArray()) {
            if (ch == '<') {
                xml.append("&lt;");
            } else if (ch == '>') {
                xml.append("&gt;");
            } else if (ch == '&') {
                xml.append("&amp;");
            } else {
                xml.append(ch);
            }
        }
    }

    public void parse(InputStream in) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            parser.nextTag(); // Envelope
            while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    throw new IOException("no soap:Body in the reply");
                }
            }
            parser.nextTag();
            boolean fault = "Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace());
            Object body = read(parser);
            if (fault) {
                SoapObject f = (SoapObject) body;
                bodyIn = new SoapFault(String.valueOf(f.f("faultcode")), String.valueOf(f.f("faultstring")));
            } else {
                bodyIn = body;
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    /** Reads the element the parser is on, up to and with its end tag. */
    private Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                object.addProperty(child, read(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object != null) {
            return object;
        }
        return text.length() == 0 ? new SoapObject(namespace, "anyType") : text.toString();
    }

}
