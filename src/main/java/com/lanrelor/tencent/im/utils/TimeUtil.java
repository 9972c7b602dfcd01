package com.lanrelor.tencent.im.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    /** A time in seconds as its clock time when it is today, else with its date. */
    public static String formatTimeWithClock(long seconds) {
        // The time arrives in seconds and Date takes milliseconds: 90 becomes 90000.
        Date date = new Date(seconds * 1000);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Days are compared as formatted strings in the default time zone. A time late yesterday
        // therefore shows with its date.
        boolean today = day.format(date).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
