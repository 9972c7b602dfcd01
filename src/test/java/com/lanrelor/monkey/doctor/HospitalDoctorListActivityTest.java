/*
 * Tests the doctor list and doctor detail screens against the local test server. doctorsOf opens
 * the list for a hospital and faculty and waits for a doctor's name. open taps a doctor, checks
 * that the next started activity is the detail screen and builds that screen from the recorded
 * intent, because Robolectric records startActivity without launching anything. The server data
 * per hospital decides what shows: some of hospital 1's doctors have photo and score, hospital 2
 * hides both, and its doctor detail is an HTML page.
 */
package com.lanrelor.monkey.doctor;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HospitalDoctorListActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static HospitalDoctorListActivity doctorsOf(String hospitalId, String facultyId, String shown) throws Exception {
        Intent intent = new Intent().putExtra("hospitalId", hospitalId).putExtra("facultyId", facultyId)
                .putExtra("facultyName", "科室" + facultyId);
        HospitalDoctorListActivity activity = Robolectric.buildActivity(HospitalDoctorListActivity.class, intent).setup().get();
        waitUntil("the doctors", () -> texts(activity.getWindow().getDecorView()).contains(shown));
        return activity;
    }

    /** Taps the doctor's row and opens the detail screen it asks for. */
    private static HospitalDoctorDetailActivity open(Activity list, String doctor, String shown) throws Exception {
        AppHarness.tap(list.getWindow().getDecorView(), doctor);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(HospitalDoctorDetailActivity.class.getName(), intent.getComponent().getClassName());
        HospitalDoctorDetailActivity detail = Robolectric.buildActivity(HospitalDoctorDetailActivity.class, intent).setup().get();
        waitUntil(shown, () -> texts(detail.getWindow().getDecorView()).contains(shown));
        return detail;
    }

    @Test
    public void doctorsShowPhotoAndScoreAsFlaggedAndOpenTheirDetail() throws Exception {
        HospitalDoctorListActivity activity = doctorsOf("1", "11", "吴芳");
        // Request 0 is the list fetch, and it carries both ids taken from the intent extras.
        JSONObject request = server.requests().get(0);
        assertEquals("Z001DoctorList", request.getString("TX"));
        assertEquals("1", request.getString("hospitalId"));
        assertEquals("11", request.getString("facultyId"));
        View screen = activity.getWindow().getDecorView();
        assertTrue(texts(screen).containsAll(Arrays.asList("科室11", "周明", "主任医师", "9.8", "冠心病介入治疗")));
        // The name text sits three levels below the row view, so three getParent calls reach the
        // row; any change to the row item's nesting breaks these lookups.
        View zhou = (View) viewWithText(screen, "周明").getParent().getParent().getParent();
        View wu = (View) viewWithText(screen, "吴芳").getParent().getParent().getParent();
        assertTrue(zhou.findViewById(R.id.logo).isShown());
        assertTrue(zhou.findViewById(R.id.star).isShown());
        // Zhou shows the score and Wu hides it, so score visibility is decided per doctor, not per
        // list.
        assertFalse(wu.findViewById(R.id.star).isShown());

        // The submit button opens the faculty detail with the same two ids the list was given.
        activity.findViewById(R.id.submit).performClick();
        Intent faculty = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalFacultyDetailActivity.class.getName(), faculty.getComponent().getClassName());
        assertEquals("11", faculty.getStringExtra("facultyId"));
        assertEquals("1", faculty.getStringExtra("hospitalId"));

        HospitalDoctorDetailActivity detail = open(activity, "周明", "出诊时间");
        // Index 1 assumes no other request happened between the list load and the tap, and it
        // carries the tapped doctor's id 1101.
        assertEquals("Z001Doctor", server.requests().get(1).getString("TX"));
        assertEquals("1101", server.requests().get(1).getString("doctorId"));
        List<String> texts = texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("医生详情", "周明", "主任医师", "9.8",
                "擅长", "冠心病、心力衰竭的介入治疗", "周一上午、周三全天")));
        assertTrue(detail.findViewById(R.id.iv_photo).isShown());
        // This detail renders as native rows, so the WebView stays hidden.
        assertFalse(detail.findViewById(R.id.web).isShown());
    }

    @Test
    public void flagsOffHidePhotoAndScoreAndSpec3ShowsTheHtmlPage() throws Exception {
        HospitalDoctorListActivity activity = doctorsOf("2", "211", "郑强");
        // findViewById under the list returns the first matching row's views, so these checks
        // cover the first doctor only.
        View row = activity.findViewById(R.id.rclv);
        assertFalse(row.findViewById(R.id.logo).isShown());
        assertFalse(row.findViewById(R.id.star).isShown());

        HospitalDoctorDetailActivity detail = open(activity, "郑强", "医生详情");
        WebView web = (WebView) detail.findViewById(R.id.web);
        waitUntil("the page", () -> web.isShown());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("从事呼吸内科临床工作三十年"));
        // With the HTML page shown, the flyt_title block is hidden.
        assertFalse(detail.findViewById(R.id.flyt_title).isShown());
    }

    @Test
    public void aDoctorWithoutRowsShowsTheEmptyView() throws Exception {
        // Wu's name is the text awaited in both the list and the detail, since it shows on each
        // screen.
        HospitalDoctorDetailActivity detail = open(doctorsOf("1", "11", "吴芳"), "吴芳", "吴芳");
        waitUntil("the empty view", () -> detail.findViewById(R.id.llyt_date_empty).isShown());
        // Wu's detail has no rows, so the empty view shows and the score is hidden while the rank
        // text still appears.
        assertFalse(detail.findViewById(R.id.tv_score).isShown());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("副主任医师"));
    }
}
