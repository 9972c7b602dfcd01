/*
 * Robolectric tests of the visit records screen and the message centre, run logged in against a
 * fresh ApiServer. They check the screens by the texts they show and by the JSON requests the
 * server recorded, using lastRequest to read the most recent one. The records test narrows the
 * list to one patient and then opens a record's page. The message test walks from categories to
 * one category's messages to a message page, then resumes the categories and checks that only the
 * read category lost its unread mark.
 */
package com.lanrelor.monkey.rubikapp.home;

import static com.lanrelor.monkey.rubikapp.AppHarness.tap;
import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static com.lanrelor.monkey.rubikapp.AppShell.assertOpens;
import static com.lanrelor.monkey.rubikapp.AppShell.assertOpensPage;
import static com.lanrelor.monkey.rubikapp.AppShell.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.rubikapp.AppShell;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/**
 * Visit records with the patient filter, and the message centre (categories → messages → page).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRecordAndNewsTest {

    /**
     * Base of the web page URLs that tapped rows are expected to open.
     */
    private static final String PAGES = "http://127.0.0.1:18080/pages/";

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // Both screens here need a logged-in user, so login is part of the setup.
        AppShell.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The unread mark of the category row named name. */
    private static View unreadMark(View screen, String name) {
        // Climbs from the view showing the name up through its parents until one contains an
        // unread view, which is the category row; the name must sit inside such a row.
        View view = viewWithText(screen, name);
        while (view.findViewById(R.id.unread) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.unread);
    }

    /**
     * The server keeps requests in arrival order, so the last entry is the newest; an empty log
     * makes get(-1) throw.
     */
    private JSONObject lastRequest() {
        List<JSONObject> requests = server.requests();
        return requests.get(requests.size() - 1);
    }

    @Test
    public void recordsFilteredByPatientOpenTheirPage() throws Exception {
        // A static field, so its value outlives earlier activities and tests; it is set before
        // this screen is built.
        HomeRecordActivity.needRefresh = true;
        HomeRecordActivity records = Robolectric.buildActivity(HomeRecordActivity.class).setup().get();
        View screen = records.getWindow().getDecorView();
        // Before filtering, rows of both patients are listed.
        waitUntil("the records", () -> texts(screen).containsAll(Arrays.asList("张明", "已预约", "张小红", "已就诊", "专家门诊")));

        // Opens the patient picker, which is loaded from the server with a patientVisitList
        // request.
        records.findViewById(R.id.tv_select).performClick();
        waitUntil("the patients", () -> records.findViewById(R.id.llyt_patient).getVisibility() == View.VISIBLE);
        assertEquals("patientVisitList", lastRequest().getString("TX"));
        tap(records.findViewById(R.id.rclv_patient), "张小红");
        // After the pick, the booked row of the other patient is gone and only the visited one
        // remains.
        waitUntil("her records", () -> !texts(screen).contains("已预约") && texts(screen).contains("已就诊"));
        // The list request for the chosen patient carries its id.
        assertEquals("p2", lastRequest().getString("patient_visit_id"));

        tap(records.findViewById(R.id.rclv), "已就诊");
        // The tapped record opens its own page under the visit path.
        assertOpensPage(nextStarted(), PAGES + "visit/o2.html");
    }

    @Test
    public void aCategoryListsItsMessagesAndAMessageOpensItsPage() throws Exception {
        // The controller is kept so that the screen can be paused and resumed after the message
        // page.
        ActivityController<HomeNewsClassActivity> categories = Robolectric.buildActivity(HomeNewsClassActivity.class).setup();
        View screen = categories.get().getWindow().getDecorView();
        waitUntil("the categories", () -> texts(screen).containsAll(Arrays.asList("就诊提醒", "系统消息", "请空腹前往检验科抽血")));
        // Before anything is read, the reminder category shows its unread mark.
        assertEquals(View.VISIBLE, unreadMark(screen, "就诊提醒").getVisibility());

        tap(screen, "就诊提醒");
        Intent list = nextStarted();
        assertOpens(list, HomeNewsListActivity.class);
        // Built from the started intent, so any extras the categories screen put into it reach the
        // message list.
        HomeNewsListActivity messages = Robolectric.buildActivity(HomeNewsListActivity.class, list).setup().get();
        View listScreen = messages.getWindow().getDecorView();
        waitUntil("the messages", () -> texts(listScreen).containsAll(Arrays.asList("检查提醒", "请空腹前往检验科抽血", "就诊提醒")));
        // The list request names the category by type "1".
        assertEquals("1", lastRequest().getString("type"));
        tap(listScreen, "检查提醒");
        assertOpensPage(nextStarted(), PAGES + "remind/m2.html");

        // back on the categories, the read ones have no unread mark
        categories.pause().resume();
        // Resuming sends a fresh remindcategory request; the wait makes sure the marks checked
        // next come from that reload.
        waitUntil("the reload", () -> "remindcategory".equals(lastRequest().optString("TX")));
        waitUntil("the unread mark gone", () -> unreadMark(screen, "就诊提醒").getVisibility() == View.GONE);
        // Only the category whose message was read changes; the system category keeps its mark.
        assertEquals(View.VISIBLE, unreadMark(screen, "系统消息").getVisibility());
    }
}
