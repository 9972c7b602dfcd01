/*
 * A Robolectric test that builds TestActivity and checks that exactly 30 of the texts on its
 * screen read "222".
 */
package com.lanrelor.monkey.rubikapp.home;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void theDevelopersListShowsItsRows() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Collections.frequency counts equal entries, so 29 or 31 rows would both fail.
        assertEquals(30, Collections.frequency(texts(activity.getWindow().getDecorView()), "222"));
    }
}
