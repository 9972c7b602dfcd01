/*
 * Tests the faculty list reached from the hospital list, in the three layouts that the server data
 * picks per hospital: one searchable list, a parent pane with a child pane, and groups that unfold
 * into sub-faculties. facultiesOf opens the hospital list, taps a hospital and builds the faculty
 * screen from the recorded intent. Because of that order, requests() index 0 is the hospital list
 * and index 1 is the faculty list. clickOn taps a text, drains the main looper and returns the
 * next started activity, or null when the tap only changed what the panes show.
 */
package com.lanrelor.monkey.doctor;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HospitalFacultyListActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the hospital list, taps the hospital and opens the faculty list it asks for. */
    private Activity facultiesOf(String hospital, final String shown) throws Exception {
        Activity list = Robolectric.buildActivity(DoctorHospitalListActivity.class).setup().get();
        AppHarness.tap(list.getWindow().getDecorView(), hospital);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(HospitalFacultyListActivity.class.getName(), intent.getComponent().getClassName());
        Activity faculties = Robolectric.buildActivity(HospitalFacultyListActivity.class, intent).setup().get();
        // The faculty data arrives after setup, so the wait for a known name comes before any
        // lookup.
        waitUntil("the faculties", () -> texts(faculties.getWindow().getDecorView()).contains(shown));
        return faculties;
    }

    private static Intent clickOn(Activity activity, String text) throws Exception {
        return clickOn(activity, activity.getWindow().getDecorView(), text);
    }

    private static Intent clickOn(Activity activity, View root, String text) throws Exception {
        AppHarness.tap(root, text);
        // Idling the main looper runs whatever the tap posted before the started intent is read;
        // without it the intent could still be pending and come back null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aHospitalsFacultiesOpenTheirDoctorsAndTheHeaderLinkTheHospital() throws Exception {
        Activity activity = facultiesOf("仁和医院（本院）", "骨科");
        // The intent sent by the hospital list carries the hospital's id, name and url, all read
        // back from the faculty screen's own intent.
        Intent faculties = activity.getIntent();
        assertEquals("1", faculties.getStringExtra("hospitalId"));
        assertEquals("仁和医院（本院）", faculties.getStringExtra("hospitalName"));
        assertEquals("https://renhe.example.com/1", faculties.getStringExtra("url"));
        // Index 1, because request 0 was made by the hospital list that facultiesOf opened first.
        assertEquals("Z001FacultyList", server.requests().get(1).getString("TX"));
        assertEquals("1", server.requests().get(1).getString("hospitalId"));

        // Tapping a faculty opens its doctors, passing the faculty's id 12 and name together with
        // the hospital id.
        Intent doctors = clickOn(activity, "消化内科");
        assertEquals(HospitalDoctorListActivity.class.getName(), doctors.getComponent().getClassName());
        assertEquals("12", doctors.getStringExtra("facultyId"));
        assertEquals("1", doctors.getStringExtra("hospitalId"));
        assertEquals("消化内科", doctors.getStringExtra("facultyName"));

        // The header's submit button links back to the hospital detail with the same id and name.
        activity.findViewById(R.id.submit).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("hospitalId"));
        assertEquals("仁和医院（本院）", detail.getStringExtra("hospitalName"));
    }

    @Test
    public void deptClass1IsOneListWhoseSearchFiltersLocally() throws Exception {
        Activity activity = facultiesOf("仁和医院（本院）", "骨科");
        View screen = activity.getWindow().getDecorView();
        // part_2 hidden means this hospital uses the single-list layout.
        assertFalse(activity.findViewById(R.id.part_2).isShown());
        // the search starts open and filters on every edit, without a request
        assertTrue(activity.findViewById(R.id.llyt_search).isShown());
        // The request count is taken before the edit, so the last assertion proves that neither
        // the search nor its reset made a request.
        int requests = server.requests().size();
        ((EditText) activity.findViewById(R.id.edtv_serch)).setText("内科");
        // The text 内科 keeps the names containing it, 心血管内科 and 消化内科, and drops 骨科 and 普外科.
        waitUntil("the filtered list", () -> !texts(screen).contains("骨科"));
        assertTrue(texts(screen).containsAll(Arrays.asList("心血管内科", "消化内科")));
        assertFalse(texts(screen).contains("普外科"));

        // The quit button clears the search and brings back the whole list.
        activity.findViewById(R.id.ibtn_quit).performClick();
        waitUntil("the whole list", () -> texts(screen).containsAll(Arrays.asList("心血管内科", "普外科", "骨科")));
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void deptClass2ShowsTheSelectedFacultysChildrenOrItself() throws Exception {
        Activity activity = facultiesOf("仁和医院（东院）", "呼吸内科");
        // part_1 hidden means the two-pane layout: parents on the left, the selected parent's
        // children on the right.
        assertFalse(activity.findViewById(R.id.part_1).isShown());
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("内科", "外科", "中医科", "呼吸内科", "肾内科")));
        // Only the selected parent's children are listed, which leaves 神经外科 out.
        assertFalse(texts.contains("神经外科"));

        Intent doctors = clickOn(activity, "肾内科");
        assertEquals("212", doctors.getStringExtra("facultyId"));

        // a faculty without children stands for itself in the right pane
        assertNull(clickOn(activity, "中医科"));
        // The tap on 中医科 returned null because it only refilled the right pane, which then holds
        // just that faculty.
        View rightPane = activity.findViewById(R.id.rclv_3);
        waitUntil("the right pane", () -> texts(rightPane).equals(Arrays.asList("中医科")));
        // After the refill 中医科 appears in both panes, so the tap is scoped to the right pane; it
        // opens doctors with the faculty's own id 23.
        doctors = clickOn(activity, rightPane, "中医科");
        assertEquals("23", doctors.getStringExtra("facultyId"));
    }

    @Test
    public void deptClass3GroupsUnfoldIntoTheirSubFaculties() throws Exception {
        Activity activity = facultiesOf("仁和医院（儿童院区）", "新生儿科");
        View rightPane = activity.findViewById(R.id.rclv_3);
        // At first the right pane lists only the two group headers.
        assertEquals(Arrays.asList("新生儿科", "小儿呼吸科"), texts(rightPane));

        // Tapping a group header starts nothing; it inserts the group's two sub-faculties below
        // it, taking the pane from 2 rows to 4, and marks the header selected.
        assertNull(clickOn(activity, rightPane, "新生儿科"));
        waitUntil("the sub-faculties", () -> texts(rightPane).size() == 4);
        assertEquals(Arrays.asList("新生儿科", "新生儿重症监护", "新生儿黄疸门诊", "小儿呼吸科"), texts(rightPane));
        assertTrue(viewWithText(rightPane, "新生儿科").isSelected());

        // A sub-faculty opens its doctors with its own id and name and the hospital id 3.
        Intent doctors = clickOn(activity, rightPane, "新生儿黄疸门诊");
        assertEquals("3112", doctors.getStringExtra("facultyId"));
        assertEquals("新生儿黄疸门诊", doctors.getStringExtra("facultyName"));
        assertEquals("3", doctors.getStringExtra("hospitalId"));

        // A second tap on the same header folds the group, and the pane goes back to 2 rows.
        assertNull(clickOn(activity, rightPane, "新生儿科"));
        waitUntil("the folded group", () -> texts(rightPane).size() == 2);
        // a group without sub-faculties opens its doctors
        assertEquals("312", clickOn(activity, rightPane, "小儿呼吸科").getStringExtra("facultyId"));
    }
}
