/*
 * Static helpers for the hybrid web layer: spotting http(s) PDF URLs and rewriting them to a
 * bundled asset viewer, URL prefix tests, choosing a WebView layer type by device and SDK level,
 * reading a stream to text, and lenient conversion of loosely typed values to Boolean, Integer,
 * Long and String that return null instead of throwing.
 */
package com.lanrelor.monkey.hybird.utils;

import android.os.Build;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class WebViewUtils {
    public static final String buildPdfUrl(String url) {
        return "file:///android_asset/pdf-website/index.html?pdf=" + url;
    }

    /**
     * Null is ignored, and any Throwable from close() is printed and not rethrown.
     */
    public static void close(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    /**
     * True only when Build.MODEL equals this exact model string, compared case-sensitively.
     */
    public static boolean fuckMobile() {
        return "H60-L01".equals(Build.MODEL);
    }
    /**
     * Reads with the platform default charset and appends "\n" after every line, so "a\nb" yields
     * "a\nb\n". An IOException yields null, and the finally block closes both the reader and the
     * given stream.
     */
    public static String getInputStreamContent(InputStream bis) {
        String content = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(bis));
            StringBuilder sb = new StringBuilder();
            String line;
            do {
                line = br.readLine();
                if (line != null) {
                    sb.append(line + "\n");
                }
            } while (line != null);
            content = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            close(br);
            close(bis);
        }
        return content;
    }
    public static final boolean isEmpty(String value) {
        return value == null || value.length() <= 0;
    }
    public static final boolean isSamePDFSchema(String url) {
        boolean result = false;
        if (url != null && url.length() >= 0) {
            int index = url.indexOf('?');
            if(index > 0) {
                url = url.substring(0, index);
            }
            result = url.endsWith(".pdf") && (url.startsWith("http://") || url.startsWith("https://"));
        }
        return result;
    }
    public static final boolean isSameSchema(String url, String schema) {
            boolean result = false;
            if (url != null && schema != null && url.length() >= 0 && schema.length() >= 0) {
                if (url.length() >= schema.length()) {
                    result = schema.equals(url.substring(0, schema.length()));
                }
            }
            return result;
        }
    public static void openLayer(WebView wv) {
        if("HUAWEI MT1-U06".equalsIgnoreCase(Build.MODEL)) {
            wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        } else if("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
        } else if("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
        }

        // This SDK check runs for every device after the checks above and makes the last
        // setLayerType call: NONE below KitKat (API 19) and HARDWARE from KitKat on.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            wv.setLayerType(WebView.LAYER_TYPE_NONE, null);
        } else {
            wv.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Only Boolean values and the strings "true"/"false" in any letter case convert; "yes", 1 or
     * null give null.
     */
    public static Boolean toBoolean(Object value) {
        Boolean boo = null;
        if (value instanceof Boolean) {
            boo = (Boolean) value;
        } else if (value instanceof String) {
            String string = (String) value;
            if ("true".equalsIgnoreCase(string)) {
                boo = true;
            } else if ("false".equalsIgnoreCase(string)) {
                boo = false;
            }
        }
        return boo;
    }

    /**
     * Other Numbers are narrowed with intValue, so a Long wraps and 3.9 becomes 3. Strings are
     * parsed as double first, so "2.7" gives 2, "1e3" gives 1000 and "1e10" saturates to
     * Integer.MAX_VALUE; unparseable text and other types give null.
     */
    public static Integer toInteger(Object value) {
        Integer value0 = null;
        if (value instanceof Integer) {
            value0 = (Integer) value;
        } else if (value instanceof Number) {
            value0 = ((Number) value).intValue();
        } else {
            if (value instanceof String) {
                try {
                    value0 = Double.valueOf(Double.parseDouble((String) value)).intValue();
                } catch (NumberFormatException e) {
                    // do nothing
                }
            }
        }
        return value0;
    }

    /**
     * Same rules as toInteger at long width: "2.9" gives 2L and "abc" gives null.
     */
    public static Long toLong(Object value) {
        Long value0 = null;

        if (value instanceof Long) {
            value0 = (Long) value;
        } else if (value instanceof Number) {
            value0 = ((Number) value).longValue();
        } else if (value instanceof String) {
            try {
                value0 = Double.valueOf(Double.parseDouble((String) value)).longValue();
            } catch (NumberFormatException e) {
                // do nothing
            }
        }
        return value0;
    }

    /**
     * Unlike String.valueOf, a null value stays null instead of becoming "null".
     */
    public static String toString(Object value) {
        String s = null;

        if (value instanceof String) {
            s = (String) value;
        } else if(value != null) {
            s = String.valueOf(value);
        }
        return s;
    }

}
