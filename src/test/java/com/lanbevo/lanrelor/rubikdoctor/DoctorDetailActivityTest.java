/*
 * Opens the doctor detail screen for one doctor id against a local API server and checks both the
 * request it sends and what it shows. A new server is started before each test and stopped after
 * it, so the recorded requests belong to this test only. The doctor has no position in the list
 * test's data, so part of the check is that a fallback value fills the gap.
 */
package com.lanbevo.lanrelor.rubikdoctor;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanbevo.lanrelor.rubikdoctor001.R;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DoctorDetailActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so request index 0 below is this screen's first call.
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheDoctorWithDefaultsForWhatIsMissing() throws Exception {
        Intent intent = new Intent().putExtra("id", 107L);
        DoctorDetailActivity activity = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // The detail arrives asynchronously, so the view checks can only start once the name is
        // drawn.
        waitUntil("the doctor", () -> texts(screen).contains("孙浩"));

        // The id extra from the intent, 107, is passed through unchanged as the request's id.
        assertEquals(107, server.requests().get(0).getInt("id"));
        // The list test notes that 孙浩 has no position, so 医生 here is the default text and not
        // server data.
        assertEquals("医生", ((TextView) activity.findViewById(R.id.tv_position)).getText().toString());
        assertEquals("外科", ((TextView) activity.findViewById(R.id.tv_faculty)).getText().toString());
        // containsAll checks that each label and value is present anywhere on screen, in any
        // order.
        assertTrue(texts(screen).containsAll(Arrays.asList(
                "擅长", "甲状腺结节、乳腺良性肿瘤的外科治疗",
                "出诊地点", "门诊楼3层外科6诊室",
                "出诊时间", "周四下午",
                "挂号费", "10元",
                activity.getString(R.string.doctor_detail_tip))));
    }
}
