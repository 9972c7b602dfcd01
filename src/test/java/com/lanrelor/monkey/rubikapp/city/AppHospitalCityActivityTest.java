/*
 * Drives the city picker screen through Robolectric against a local API server that each test
 * starts in setUp and stops in tearDown. One test walks the province list: it switches province,
 * rebinds a row and picks a city to check the result the screen returns. The other starts with the
 * server stopped to reach the retry view, then restarts the server before retrying.
 */
package com.lanrelor.monkey.rubikapp.city;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.server.ApiServer;
import com.pacific.recyclerview.SuperScrollRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHospitalCityActivityTest {

    /**
     * A fresh server per test; the retry test replaces this field with a restarted server, so
     * tearDown stops whichever one is current.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aProvinceShowsItsCitiesAndTheChosenCityIsReturned() throws Exception {
        AppHospitalCityActivity activity = Robolectric.buildActivity(AppHospitalCityActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Province loading finishes after setup returns, so the test waits on the visible texts
        // before reading them.
        waitUntil("the provinces", () -> texts(screen).contains("江苏省"));
        // the first province is selected with its cities
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList("浙江省", "杭州市", "宁波市")));

        ((View) viewWithText(screen, "江苏省")).performClick();
        waitUntil("the cities of 江苏省", () -> texts(screen).contains("南京市"));
        assertFalse(texts(screen).contains("杭州市"));
        // the first province's row shown again keeps the chosen province's cities
        ((SuperScrollRecyclerView) activity.findViewById(R.id.rclv_province)).getRecyclerView().getAdapter().notifyItemChanged(0);
        // Idling the main looper lets the posted rebind happen before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(screen).contains("南京市"));
        assertFalse(texts(screen).contains("杭州市"));

        ((View) viewWithText(screen, "南京市")).performClick();
        // Picking a city ends the screen with RESULT_OK and puts that city's id, "c2" for this
        // one, in the cityId extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("c2", shadowOf(activity).getResultIntent().getStringExtra("cityId"));
    }

    @Test
    public void aDeadServerShowsTheRetryViewThatLoadsAgain() throws Exception {
        // Stopping the server before launch makes the first province request fail, which should
        // bring up llyt_empty.
        server.stop();
        AppHospitalCityActivity activity = Robolectric.buildActivity(AppHospitalCityActivity.class).setup().get();
        View empty = activity.findViewById(R.id.llyt_empty);
        waitUntil("the retry view", () -> empty.getVisibility() == View.VISIBLE);

        // The restarted server is stored in the field so that tearDown stops it.
        server = AppHarness.startServer();
        activity.findViewById(R.id.btn_empty).performClick();
        waitUntil("the provinces", () -> texts(activity.getWindow().getDecorView()).contains("浙江省"));
        assertEquals(View.GONE, empty.getVisibility());
    }
}
