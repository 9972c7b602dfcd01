/*
 * Checks the home page, which first shows a cached JSON page and then replaces it with the one the
 * local server returns. The page is cached in shared preferences under the key held in
 * HomeFirstPageActivity.defaultTitle. The page's items, its retry view, and what is visible when
 * logged in or out are also covered. setUp starts the server and resets the static title fields
 * before each test. Each item test taps a text through AppHarness and takes the intent that the
 * tap started.
 */
package com.lanrelor.monkey.rubikapp.home;

import static com.lanrelor.monkey.rubikapp.AppHarness.latestToast;
import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static com.lanrelor.monkey.rubikapp.AppShell.assertOpens;
import static com.lanrelor.monkey.rubikapp.AppShell.assertOpensPage;
import static com.lanrelor.monkey.rubikapp.AppShell.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanbevo.lanrelor.rubikdoctor.FacultyListActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.EncyclopediaMainActivity;
import com.lanbevo.lanrelor.rubiknavigation.HospitalListActivity;
import com.lanbevo.lanrelor.rubiksymptom.SymptomMainActivity;
import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanbevo.waplink.activity.WapLinkMainActivity;
import com.lanbevo.waplink.model.WaplinkEnterModel;
import com.lanrelor.monkey.doctor.DoctorHospitalListActivity;
import com.lanrelor.monkey.healthnews.web.HealthNewsWebActivity;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.rubikapp.AppShell;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The home page: cached page, server page, its sections and where each item leads.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFirstPageActivityTest {

    private static final String PAGES = "http://127.0.0.1:18080/pages/";

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        app = RuntimeEnvironment.getApplication();
        // defaultTitle is also the preference key of the cached page, so setting it here fixes
        // which cache entry the tests write and read. The hospital picker changes both statics.
        HomeFirstPageActivity.defaultTitle = app.getString(R.string.http_path);
        HomeFirstPageActivity.headerTitle = app.getString(R.string.app_name);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeFirstPageActivity open() {
        return Robolectric.buildActivity(HomeFirstPageActivity.class).setup().get();
    }

    /**
     * Waits for the text, clicks its nearest clickable ancestor, then takes the started intent off
     * the list. It returns null when the item only shows a toast.
     */
    private Intent tap(View screen, String text) throws Exception {
        AppHarness.tap(screen, text);
        return nextStarted();
    }

    @Test
    public void theCachedPageShowsFirstThenTheServersWithItsSections() throws Exception {
        // Writes a cached page with a single function under the defaultTitle key.
        SharePreferenceUtils.putString(app, HomeFirstPageActivity.defaultTitle,
                "{\"function_list\":[{\"text\":\"缓存的功能\",\"type\":\"02\",\"action\":\"007\"}]}");
        // with the server down, the cached page stays and the failure is only a toast
        server.stop();
        // With the server stopped, the page still opens. The only sign of failure is the
        // http_outline toast, and the cached item stays on screen.
        View cached = open().getWindow().getDecorView();
        waitUntil("the failure", () -> app.getString(R.string.http_outline).equals(latestToast()));
        assertTrue(texts(cached).contains("缓存的功能"));

        // Restarts on the same port; a second activity is opened so its load starts against the
        // running server.
        server = AppHarness.startServer();
        HomeFirstPageActivity home = open();
        View screen = home.getWindow().getDecorView();
        waitUntil("the server's page", () -> texts(screen).contains("症状自查"));
        // The server's items replace the cached ones instead of being added to them.
        assertFalse(texts(screen).contains("缓存的功能"));
        assertTrue(texts(screen).containsAll(Arrays.asList("掌上医院", "预约挂号", "科室医生", "住院服务")));
        // the two banners of the server, each with its dot
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.carousel_dots)).getChildCount());
        // logged out: no queue or report
        assertEquals(View.GONE, home.findViewById(R.id.home_page_call).getVisibility());
        // the server's page is the cache of the next start
        assertTrue(SharePreferenceUtils.getString(app, HomeFirstPageActivity.defaultTitle).contains("症状自查"));
    }

    @Test
    public void eachItemOpensItsTarget() throws Exception {
        // Each tap takes its intent off the list, so every assertion sees only the intent from its
        // own tap.
        View screen = open().getWindow().getDecorView();
        waitUntil("the page", () -> texts(screen).contains("症状自查"));
        assertOpens(tap(screen, "症状自查"), SymptomMainActivity.class);
        assertOpens(tap(screen, "预约挂号"), HospitalListActivity.class);
        assertOpens(tap(screen, "科室医生"), FacultyListActivity.class);
        assertOpens(tap(screen, "最新资讯"), HealthNewsWebActivity.class);
        assertOpens(tap(screen, "健康百科"), EncyclopediaMainActivity.class);
        assertOpens(tap(screen, "医院医生"), DoctorHospitalListActivity.class);
        assertOpensPage(tap(screen, "检查预约"), PAGES + "check.html");
        // The phone item starts a dial intent with a tel: URI and no component.
        Intent dial = tap(screen, "客服电话");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());
        // This item starts no activity; only the toast shows.
        tap(screen, "住院服务");
        assertEquals("功能开发中，敬请期待", latestToast());
        // the WapLink page needs a login first
        assertOpens(tap(screen, "门诊缴费"), UserLoginActivty.class);
        assertEquals("请先登录", latestToast());
    }

    @Test
    public void loggedInTheQueueReportAndWapLinkPagesOpen() throws Exception {
        // Logging in before opening the page makes it also load the queue and report sections.
        AppShell.logIn();
        HomeFirstPageActivity home = open();
        View screen = home.getWindow().getDecorView();
        waitUntil("the queue and report", () -> texts(screen).containsAll(Arrays.asList("内科", "15", "血常规")));
        // The unread count is a static set from the server's reply, here 3.
        assertEquals(3, HomeFirstPageActivity.unreadCount);
        assertOpensPage(tap(screen, "血常规"), PAGES + "report/1.html");
        assertOpensPage(tap(screen, "15"), PAGES + "queue/1.html");

        Intent wapLink = tap(screen, "门诊缴费");
        assertOpens(wapLink, WapLinkMainActivity.class);
        WaplinkEnterModel model = (WaplinkEnterModel) wapLink.getSerializableExtra("model");
        // The WapLink URL gets the user parameter string appended after '?', and its first param
        // is "action=gohome".
        assertEquals(PAGES + "pay.html?" + UserUtils.getUserParams(app), model.url);
        assertEquals("action=gohome", model.params[0]);

        // When logged in, the news button opens the news classes instead of the login screen.
        home.findViewById(R.id.ibtn_right_small).performClick();
        assertOpens(nextStarted(), HomeNewsClassActivity.class);
    }

    @Test
    public void theNewsButtonAsksForALoginFirst() throws Exception {
        HomeFirstPageActivity home = open();
        waitUntil("the page", () -> texts(home.getWindow().getDecorView()).contains("症状自查"));
        home.findViewById(R.id.ibtn_right_small).performClick();
        assertOpens(nextStarted(), UserLoginActivty.class);
        assertEquals("请先登录", latestToast());
    }

    @Test
    public void aDeadServerShowsTheRetryView() throws Exception {
        // Stopped before opening, so the first load fails and llyt_empty becomes visible. After a
        // restart, btn_empty reloads the page and hides the view again.
        server.stop();
        HomeFirstPageActivity home = open();
        View empty = home.findViewById(R.id.llyt_empty);
        waitUntil("the retry view", () -> empty.getVisibility() == View.VISIBLE);

        server = AppHarness.startServer();
        home.findViewById(R.id.btn_empty).performClick();
        waitUntil("the page", () -> texts(home.getWindow().getDecorView()).contains("症状自查"));
        assertEquals(View.GONE, empty.getVisibility());
    }
}
