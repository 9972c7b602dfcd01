// Stand-in for com.tencent.mid.util.Util (Tencent MID SDK, bundled with XG push; not served by any
// registry): the two helpers FrequencyConfig calls.
package com.tencent.mid.util;

public class Util {

    private static final Logger LOGGER = new Logger("MID");

    private Util() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /** True for a string with some non-blank text. */
    public static boolean isStringValid(String text) {
        return text != null && text.trim().length() > 0;
    }
}
