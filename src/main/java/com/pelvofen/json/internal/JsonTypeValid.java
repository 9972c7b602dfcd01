/*
 * Checks a compiler type mirror against a fixed list of supported type names.
 */
package com.pelvofen.json.internal;

import java.util.ArrayList;

import javax.lang.model.type.TypeMirror;

public class JsonTypeValid {
    private static final ArrayList<String> supportedTypes = new ArrayList<String>();

    static {
        supportedTypes.add("java.lang.Boolean");
        supportedTypes.add("java.lang.Integer");
        supportedTypes.add("java.lang.Long");
        supportedTypes.add("java.lang.Float");
        supportedTypes.add("java.lang.Double");
        supportedTypes.add("java.lang.String");
        supportedTypes.add("org.json.JSONArray");
        supportedTypes.add("org.json.JSONObject");
    }

    /**
     * Normalizes the mirror through Utils.getTypeName, so a primitive int matches
     * java.lang.Integer; byte, short or char throw there, and a generic such as List<String>
     * matches nothing and returns true.
     */
    public static boolean isUnsupportedType(TypeMirror mirror) {
        String type = Utils.getTypeName(mirror);
        for (String supported : supportedTypes) {
            if (supported.equals(type)) {
                return false;
            }
        }
        return true;
    }
}
