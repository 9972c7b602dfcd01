/*
 * Stand-in for ksoap2-android (not served by a registry): how one element of a KvmSerializable is
 * written. The callers use the short names of a shrunk build: l = the element's namespace,
 * k = its name, o = its type (b, c, d = string, int, long).
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Object b = String.class;
    public static final Object c = Integer.class;
    public static final Object d = Long.class;

    public String l;
    public String k;
    public Object o;
}
