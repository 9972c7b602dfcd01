/*
 * Tests the faculty list screen and its doctor search against a local API server. setUp starts the
 * server, launches the screen and blocks until the first page of faculties is drawn, so each test
 * begins with request 0 already recorded. One test checks that list request and that tapping a
 * faculty opens its doctor list. The other searches doctors by keyword, checks that the search
 * request is the second one recorded and that hits replace the faculties, then opens a doctor.
 */
package com.lanbevo.lanrelor.rubikdoctor;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanbevo.lanrelor.rubikdoctor001.R;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacultyListActivityTest {

    private ApiServer server;
    /**
     * Set up fresh in setUp for each test and shared by its assertions.
     */
    private FacultyListActivity activity;
    private View screen;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        activity = Robolectric.buildActivity(FacultyListActivity.class).setup().get();
        screen = activity.getWindow().getDecorView();
        // 康复医学科 is used as the sign that the faculty list has arrived.
        waitUntil("the faculties", () -> texts(screen).contains("康复医学科"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheFacultiesAndOpensTheDoctorsOfOne() throws Exception {
        List<String> texts = texts(screen);
        assertTrue(texts.containsAll(java.util.Arrays.asList("科室列表", "内科", "外科", "中医科")));
        JSONObject request = server.requests().get(0);
        assertEquals("Z007002", request.getString("TX"));
        // Pages are counted from 1, and the first load asks for page 1.
        assertEquals(1, request.getInt("page_no"));

        viewWithText(screen, "外科").performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorListActivity.class.getName(), next.getComponent().getClassName());
        // 2 is the id that the server data gives 外科, and it is passed on as the doctor list's id
        // extra.
        assertEquals(2L, next.getLongExtra("id", 0));
    }

    @Test
    public void searchShowsTheMatchingDoctorsAndOpensOne() throws Exception {
        activity.findViewById(R.id.ibtn_right_small).performClick();
        ((EditText) activity.findViewById(R.id.edtv_serch)).setText("王");
        // The search bar is opened, filled and submitted through the same three views as on the
        // doctor list.
        activity.findViewById(R.id.tv_serch).performClick();

        waitUntil("the doctors found", () -> texts(screen).contains("王德仁"));
        List<String> texts = texts(screen);
        assertTrue(texts.containsAll(java.util.Arrays.asList("王建国", "王丽", "王德仁")));
        // While the search is shown, faculty rows such as 内科 are gone.
        assertFalse(texts.contains("内科"));
        // Index 1, because index 0 is the faculty list request made during setUp.
        JSONObject request = server.requests().get(1);
        assertEquals("Z003003", request.getString("TX"));
        assertEquals("王", request.getString("keyword"));

        ((View) viewWithText(screen, "王丽").getParent()).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        // 108 is 王丽's id in the search results.
        assertEquals(108L, next.getLongExtra("id", 0));
    }
}
