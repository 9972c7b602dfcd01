/*
 * Stand-in for ksoap2-android (not served by a registry): a SOAP element with named properties in
 * order. A property is text (String), another SoapObject or a KvmSerializable. e and f are the
 * short names of addProperty and getProperty(name) that Reflectable calls.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public SoapObject e(String name, Object value) {
        return addProperty(name, value);
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The first property of that name; throws when there is none. */
    public Object f(String name) {
        int index = names.indexOf(name);
        if (index == -1) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(index);
    }

    /** name{key=value; ...}, so an element without content reads "anyType{}". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
