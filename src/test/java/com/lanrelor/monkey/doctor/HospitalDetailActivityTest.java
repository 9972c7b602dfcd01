/*
 * Tests the hospital and faculty detail screens under Robolectric, each started against the local
 * test server and read back through its views. start builds an activity from key/value extra pairs
 * and polls until a given text is on screen, valueOf finds a detail row's value by its label, and
 * links lists the URL spans in such a value. The server's data for hospital 2 renders as an HTML
 * page in a WebView. For hospital 1 it renders as a carousel with labelled rows, and long row
 * values fold to three lines behind a toggle.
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
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Native graphics: the fold rule needs real line breaking. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HospitalDetailActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // phone numbers are found in the SIM's country
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("cn");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T start(Class<T> type, String shown, String... extras) throws Exception {
        Intent intent = new Intent();
        // Extras are read in pairs, key then value, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup only triggers the load and the rows arrive later from the server, so polling for a
        // known text is what lets the lookups that follow see data.
        waitUntil(shown, () -> texts(activity.getWindow().getDecorView()).contains(shown));
        return activity;
    }

    /** The value text of the detail row under the label. */
    private static TextView valueOf(Activity activity, String label) {
        // The label and its value share one row layout, so the label's parent is the row and the
        // row's desc view holds the value.
        View row = (View) viewWithText(activity.getWindow().getDecorView(), label).getParent();
        return (TextView) row.findViewById(R.id.desc);
    }

    private static List<String> links(TextView view) {
        List<String> urls = new ArrayList<>();
        for (URLSpan span : ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class)) {
            urls.add(span.getURL());
        }
        return urls;
    }

    @Test
    public void typeModel2ShowsTheHospitalsHtmlPage() throws Exception {
        HospitalDetailActivity activity = start(HospitalDetailActivity.class, "仁和医院（东院）",
                "hospitalId", "2", "hospitalName", "仁和医院（东院）");
        WebView web = (WebView) activity.findViewById(R.id.web);
        waitUntil("the page", () -> web.isShown());
        // Request 0 fetches the branch detail; its HTML is loaded with loadDataWithBaseURL, so the
        // recorded data is checked rather than a loaded URL.
        assertEquals("Z001branchDetail", server.requests().get(0).getString("TX"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("东院位于滨江新区"));
        // The row list stays hidden while the page shows, and the next test checks the reverse.
        assertFalse(activity.findViewById(R.id.rclv).isShown());
    }

    @Test
    public void typeModel1ShowsTheCarouselAndRowsWithLinks() throws Exception {
        HospitalDetailActivity activity = start(HospitalDetailActivity.class, "医院简介",
                "hospitalId", "1", "hospitalName", "仁和医院（本院）");
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("仁和医院（本院）", "三级甲等",
                "医院地址", "人民路88号", "咨询电话", "0571-87654321")));
        // Three dots stand for three carousel entries for hospital 1, against one for the faculty
        // in the last test.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.carousel_dots)).getChildCount());
        assertFalse(activity.findViewById(R.id.web).isShown());

        // The local number 0571-87654321 has no country prefix, which is why the SIM country set
        // in setUp decides whether it becomes a tel: link.
        assertTrue(links(valueOf(activity, "咨询电话")).get(0).startsWith("tel:"));
        // the HTML link stays and the plain address becomes one
        assertEquals(new HashSet<>(Arrays.asList("https://renhe.example.com/guahao", "https://renhe.example.com")),
                new HashSet<>(links(valueOf(activity, "医院简介"))));
    }

    @Test
    public void longValuesFoldToThreeLinesAndUnfold() throws Exception {
        HospitalDetailActivity activity = start(HospitalDetailActivity.class, "医院简介",
                "hospitalId", "1", "hospitalName", "仁和医院（本院）");
        View screen = activity.getWindow().getDecorView();
        TextView intro = valueOf(activity, "医院简介");
        // The toggle is added only after layout has measured the text, so this wait covers a
        // layout pass after the data arrives, not just the load.
        waitUntil("the folded text", () -> viewWithText(screen, "展开") != null);
        assertEquals(3, intro.getMaxLines());
        // short values get no toggle
        assertEquals(1, Collections.frequency(texts(screen), "展开"));

        ((View) viewWithText(screen, "展开").getParent()).performClick();
        // Clicking the toggle's parent switches its label to collapse and raises the line limit
        // above three.
        waitUntil("the unfolded text", () -> viewWithText(screen, "收起") != null);
        assertTrue(intro.getMaxLines() > 3);
        // Unfolding keeps both links in the intro, the one from the HTML and the one made from the
        // plain address.
        assertEquals(2, links(intro).size());

        ((View) viewWithText(screen, "收起").getParent()).performClick();
        waitUntil("the folded text again", () -> viewWithText(screen, "展开") != null);
        // Folding again restores the limit of exactly three, not just some smaller value.
        assertEquals(3, intro.getMaxLines());
    }

    @Test
    public void facultyDetailShowsTheFacultysRows() throws Exception {
        HospitalFacultyDetailActivity activity = start(HospitalFacultyDetailActivity.class, "科室简介",
                "hospitalId", "1", "facultyId", "11", "facultyName", "心血管内科");
        // The faculty screen uses its own transaction, and the facultyId extra from the intent is
        // passed through unchanged into the request.
        assertEquals("Z001FacultyDetail", server.requests().get(0).getString("TX"));
        assertEquals("11", server.requests().get(0).getString("facultyId"));
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("心血管内科",
                "国家临床重点专科", "科室位置", "门诊楼2层东区", "开展冠心病介入治疗和心律失常射频消融。")));
        // A single dot means a single carousel entry for this faculty.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.carousel_dots)).getChildCount());
    }
}
