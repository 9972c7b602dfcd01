/*
 * Round-trips FrequencyConfig through its toString text and its string constructor. It also checks
 * that missing keys, null values, text that is not JSON and a null argument all leave the defaults
 * in place.
 */
package com.tencent.mid.frequency;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrequencyConfigTest {

    @Test
    public void aWrittenConfigIsReadBack() {
        FrequencyConfig config = new FrequencyConfig();
        config.setTimestamp(1700000000L);
        config.setTimes(5);
        config.setFrequency(60);
        config.setDays(7);

        FrequencyConfig read = new FrequencyConfig(config.toString());
        assertEquals(1700000000L, read.getTimestamp());
        assertEquals(5, read.getTimes());
        // Frequency and days are never read back through getters, so comparing the two texts is
        // what covers them.
        assertEquals(config.toString(), read.toString());
    }

    @Test
    public void keysMissingOrNullAndInvalidTextKeepTheDefaults() {
        FrequencyConfig partial = new FrequencyConfig("{\"times\":3,\"ts\":null}");
        assertEquals(3, partial.getTimes());
        // A null ts leaves the timestamp at 0 instead of failing the parse.
        assertEquals(0, partial.getTimestamp());
        // The expected text spells out the defaults the partial config keeps, mfreq at 1024 and
        // mdays at 3, beside the given times.
        assertEquals(new FrequencyConfig("{\"ts\":0,\"times\":3,\"mfreq\":1024,\"mdays\":3}").toString(),
                partial.toString());

        String defaults = new FrequencyConfig().toString();
        assertEquals(defaults, new FrequencyConfig("not json").toString());
        assertEquals(defaults, new FrequencyConfig(null).toString());
    }
}
