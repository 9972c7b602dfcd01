/*
 * Holds four frequency settings (timestamp, times, frequency, days) that round-trip through a JSON
 * string. The String constructor reads the keys "ts", "mfreq", "times" and "mdays", and toString
 * writes the same keys back. Any key that is missing or null keeps its default of 0, 1024, 1 or 3.
 */
package com.tencent.mid.frequency;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tencent.mid.util.Logger;
import com.tencent.mid.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class FrequencyConfig {
    /**
     * The same key constants drive both parsing and serialization, so renaming one changes both
     * directions at once.
     */
    public static String KEY_TIMESTAMP = "ts";
    public static String KEY_TIMES = "times";
    public static String KEY_MFREQ = "mfreq";
    public static String KEY_MDAYS = "mdays";
    private static Logger LOGGER = Util.getLogger();
    private long timestamp = 0;
    private int times = 1;
    private int frequency = 1024;
    private int days = 3;

    public FrequencyConfig() {
    }

    public FrequencyConfig(String mfc) {
        // If Util.isStringValid rejects the input, every field keeps its default.
        if (Util.isStringValid(mfc)) {
            JSONObject jobj = null;
            try {
                jobj = new JSONObject(mfc);
                // isNull is true both for an absent key and for a JSON null, so either case leaves
                // the default in place.
                if (!jobj.isNull(KEY_TIMESTAMP))
                    timestamp = jobj.getLong(KEY_TIMESTAMP);

                if (!jobj.isNull(KEY_MFREQ))
                    frequency = jobj.getInt(KEY_MFREQ);

                if (!jobj.isNull(KEY_TIMES))
                    times = jobj.getInt(KEY_TIMES);

                if (!jobj.isNull(KEY_MDAYS))
                    days = jobj.getInt(KEY_MDAYS);

            } catch (JSONException e) {
                // Fields parsed before a failure keep their new values, and the rest stay at their
                // defaults. For example, {"ts":5,"mfreq":"x"} throws on "x", which leaves
                // timestamp 5, frequency 1024, times 1 and days 3.
                LOGGER.d(e.toString());
            }
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setDays(int days) {
        this.days = days;
    }

    @Override
    public String toString() {
        // All four fields are always written, so the result can be passed back to the String
        // constructor to rebuild an equal configuration.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TIMESTAMP, timestamp);
            json.put(KEY_TIMES, times);
            json.put(KEY_MFREQ, frequency);
            json.put(KEY_MDAYS, days);
        } catch (JSONException e) {
            LOGGER.d(e.toString());
        }

        return JSONObjectInstrumentation.toString(json);
    }
}
