/*
 * Static helpers: one maps a type mirror to a fully qualified name, the others coerce loosely
 * typed values into Boolean, numeric or String results, returning null instead of throwing when
 * the input cannot be converted.
 */
package com.pelvofen.json.internal;

import javax.lang.model.type.TypeMirror;

public class Utils {

    /**
     * Primitive long, float, double, boolean and int map to their boxed class names, so INT gives
     * java.lang.Integer; byte, short and char hit the default and throw, and every non-primitive
     * mirror uses its toString.
     */
    public static String getTypeName(TypeMirror mirror) {
        String name = null;
        if (mirror.getKind().isPrimitive()) {
            switch (mirror.getKind()) {
                case LONG:
                    name = "java.lang.Long";
                    break;
                case FLOAT:
                    name = "java.lang.Float";
                    break;
                case DOUBLE:
                    name = "java.lang.Double";
                    break;
                case BOOLEAN:
                    name = "java.lang.Boolean";
                    break;
                case INT:
                    name = "java.lang.Integer";
                    break;
                default:
                    throw new RuntimeException();
            }
        } else {
            name = mirror.toString();
        }
        return name;
    }

    /**
     * Only Boolean objects and the strings true or false in any letter case convert; anything
     * else, null included, gives null.
     */
    public static Boolean toBoolean(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        } else if (obj instanceof String) {
            String temp = (String) obj;
            if ("true".equalsIgnoreCase(temp)) {
                return true;
            } else if ("false".equalsIgnoreCase(temp)) {
                return false;
            }
        }
        return null;
    }

    public static Double toDouble(Object obj) {
        if (obj instanceof Double) {
            return (Double) obj;
        } else if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        } else if (obj instanceof String) {
            try {
                return Double.valueOf((String) obj);
            } catch (NumberFormatException localNumberFormatException) {

            }
        }
        return null;
    }

    /**
     * Converts through the decimal string of the double, so 0.1 becomes "0.1" and then 0.1f.
     */
    public static Float toFloat(Object obj) {
        Double temp = toDouble(obj);
        return temp == null ? null : Float.valueOf(Float.parseFloat(String.valueOf(temp)));
    }

    /**
     * Strings are parsed as doubles and truncated, so "3.9" gives 3 and "1e2" gives 100; other
     * Numbers go through intValue.
     */
    public static Integer toInteger(Object obj) {
        if (obj instanceof Integer) {
            return (Integer) obj;
        } else if (obj instanceof Number) {
            return ((Number) obj).intValue();
        } else if (obj instanceof String) {
            try {
                return (int) Double.parseDouble((String) obj);
            } catch (NumberFormatException localNumberFormatException) {

            }
        }
        return null;
    }

    /**
     * Same rules as toInteger but widened to long, so "42.7" yields 42.
     */
    public static Long toLong(Object obj) {
        if (obj instanceof Long) {
            return (Long) obj;
        } else if (obj instanceof Number) {
            return ((Number) obj).longValue();
        } else if (obj instanceof String) {
            try {
                return (long) Double.parseDouble((String) obj);
            } catch (NumberFormatException localNumberFormatException) {

            }
        }
        return null;
    }

    public static String toStringValue(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        } else {
            if (obj != null) {
                return String.valueOf(obj);
            }
            return null;
        }
    }

    /**
     * The one-letter methods below only forward to the named converters.
     */
    public static Integer d(Object obj) {
        return toInteger(obj);
    }

    public static Long e(Object obj) {
        return toLong(obj);
    }

    public static String f(Object obj) {
        return toStringValue(obj);
    }
}
