/*
 * Parses text to double without throwing and formats doubles to two decimals.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import android.util.Log;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtils {

    private static final String TAG = "NumberUtils";

    /**
     * 安全转换,默认0
     */
    public static double parseDoubleSafe(String number) {
        double numberDouble;
        try {
            // Null or non-numeric text is logged and yields 0, the same as a real zero.
            numberDouble = Double.parseDouble(number);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            numberDouble = 0;
        }
        return numberDouble;
    }

    public static String formatTwoDecimals(double number){
        DecimalFormat df = new DecimalFormat("0.00");
        // HALF_UP: 0.125 gives "0.13" and 1.5 gives "1.50"; the separator follows the default
        // locale.
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(number);
    }
}
