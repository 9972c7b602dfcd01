/*
 * Drives the doctor list of one faculty against a local API server. The first test covers loading
 * by faculty id, filtering by keyword, restoring the full list when the search closes, and opening
 * a doctor's detail. The second test makes the server reject the list call and checks that a later
 * search reports nothing found. Each test starts a new server, so request indexes count from this
 * test's first call.
 */
package com.lanbevo.lanrelor.rubikdoctor;

import static com.lanrelor.monkey.rubikapp.AppHarness.latestToast;
import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DoctorListActivityTest {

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
    public void showsTheFacultysDoctorsAndFiltersThemLocally() throws Exception {
        Intent intent = new Intent().putExtra("id", 2L);
        DoctorListActivity activity = Robolectric.buildActivity(DoctorListActivity.class, intent).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // The rows load asynchronously; until 孙浩 appears, the request and row checks would run too
        // early.
        waitUntil("the doctors", () -> texts(screen).contains("孙浩"));
        // Request 0 is the list call: TX names the transaction, and faculty_id is the id extra, 2.
        JSONObject request = server.requests().get(0);
        assertEquals("Z003002", request.getString("TX"));
        assertEquals(2, request.getInt("faculty_id"));
        // 孙浩 has no position, so the row shows the default one
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList("张伟", "主任医师", "刘洋", "孙浩", "医生")));

        // ibtn_right_small opens the search bar, edtv_serch takes the keyword, and tv_serch
        // submits it.
        activity.findViewById(R.id.ibtn_right_small).performClick();
        ((EditText) activity.findViewById(R.id.edtv_serch)).setText("张");
        activity.findViewById(R.id.tv_serch).performClick();
        // Waiting for 刘洋 to leave means the filter has been applied, whenever it runs after the
        // click.
        waitUntil("the filtered list", () -> !texts(screen).contains("刘洋"));
        assertTrue(texts(screen).contains("张伟"));
        // There is still only the one request, so the filter runs on the rows already loaded and
        // not through the server.
        assertEquals(1, server.requests().size());

        // Closing the search restores every row that the filter hid.
        activity.findViewById(R.id.ibtn_search_back).performClick();
        waitUntil("the whole list again", () -> texts(screen).containsAll(Arrays.asList("张伟", "刘洋", "孙浩")));

        ((View) viewWithText(screen, "张伟").getParent()).performClick();
        // The tap on 张伟's row records an intent instead of starting a screen, and its id extra is
        // that doctor's id, 105.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(105L, next.getLongExtra("id", 0));
    }

    @Test
    public void searchingWhenTheListFailedSaysNothingWasFound() throws Exception {
        // The handler replaces the list transaction; the thrown ApiError makes the server answer
        // with R_NOT_FOUND and this message.
        server.on("Z003002", call -> {
            throw new ApiServer.ApiError(ApiServer.R_NOT_FOUND, "科室不存在");
        });
        DoctorListActivity activity = Robolectric.buildActivity(DoctorListActivity.class, new Intent().putExtra("id", 2L)).setup().get();
        // The screen shows the server's failure message as a toast, which is how the test knows
        // the call has failed.
        waitUntil("the failure", () -> "科室不存在".equals(latestToast()));

        activity.findViewById(R.id.ibtn_right_small).performClick();
        ((EditText) activity.findViewById(R.id.edtv_serch)).setText("张");
        activity.findViewById(R.id.tv_serch).performClick();
        // This is checked right after the click, with no wait: no rows were ever loaded, and the
        // search shows the not-found text.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("没有找到相关内容"));
    }
}
