/*
 * Robolectric tests of the tabbed home screen, each run against its own ApiServer that is started
 * before the test and stopped after it. The tests switch tabs by clicking the tab views of the
 * TabHost and read the shown screen through getCurrentActivity. They cover three things: the login
 * gate on the records and user tabs, the two-press back exit, and an intent carrying flag 2 that
 * logs the user out. AppShell.logIn must run before the clicks or the build that need a logged-in
 * user.
 */
package com.lanrelor.monkey.rubikapp.home;

import static com.lanrelor.monkey.rubikapp.AppHarness.latestToast;
import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static com.lanrelor.monkey.rubikapp.AppShell.assertOpens;
import static com.lanrelor.monkey.rubikapp.AppShell.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.rubikapp.AppShell;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.user.activity.UserCenterActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home tabs: records and user centre need a login; the flags the app sends back to home.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {

    /**
     * Replaced in setUp before every test, so no request log or session outlives a test.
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

    /**
     * Clicks the tab view at index; in these tests 1 leads to the records screen and 2 to the user
     * centre.
     */
    private void tab(HomeMainActivity home, int index) {
        ((TabHost) home.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
    }

    @Test
    public void recordsAndUserCentreNeedALogin() throws Exception {
        // setup() runs the lifecycle through resume, so the first tab is already shown.
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        assertTrue(home.getCurrentActivity() instanceof HomeFirstPageActivity);
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("首页", "就诊记录", "我的")));
        // Index 1 and then index 2: while logged out, each one shows the login prompt and starts
        // the login screen, and the home tab stays current.
        for (int index = 1; index <= 2; index++) {
            tab(home, index);
            assertEquals("请先登录", latestToast());
            assertOpens(nextStarted(), UserLoginActivty.class);
            assertTrue(home.getCurrentActivity() instanceof HomeFirstPageActivity);
        }

        // The same tabs, clicked after login, now switch the screen.
        AppShell.logIn();
        tab(home, 1);
        assertTrue(home.getCurrentActivity() instanceof HomeRecordActivity);
        // The records come from the server asynchronously, so the test polls until a row's status
        // appears.
        waitUntil("the records", () -> texts(home.getWindow().getDecorView()).contains("已预约"));
        tab(home, 2);
        assertTrue(home.getCurrentActivity() instanceof UserCenterActivity);
        // the selected tab shows its filled icon
        assertTrue(texts(home.getWindow().getDecorView()).contains(home.getString(R.string.ttf_homepage_user_selct)));
    }

    @Test
    @SuppressWarnings("removal")
    public void theFirstBackWarnsAndTheSecondQuits() {
        ActivityController<HomeMainActivity> controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A true return means the activity consumed the first back press itself and did not let
        // the default handling finish the screen.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出软件", latestToast());
        assertFalse(controller.get().isFinishing());

        // the second press ends the process: the test turns System.exit into an exception
        System.setSecurityManager(new SecurityManager() {
            // Permits every other check, so installing this manager and running the test blocks
            // nothing but exit.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The exit status goes into the message so that the catch below can check it was
                // 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Runs only if the second press returned without calling System.exit.
            fail("the second back did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restores the default in every case; if left in place, the manager would turn later
            // exits in this JVM into exceptions.
            System.setSecurityManager(null);
        }
        // The exit threw before onKeyDown could go on, so the screen must have been marked
        // finishing before System.exit was called.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void flagTwoLogsOutAndOpensTheLogin() throws Exception {
        // Logs in before building, so that clicking tab 2 really opens the user centre.
        AppShell.logIn();
        ActivityController<HomeMainActivity> controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        tab(controller.get(), 2);
        // Delivers the intent to the running activity as a new intent, the way another screen
        // sending the user back to home would.
        controller.newIntent(new Intent().putExtra("flag", 2));
        assertTrue(controller.get().getCurrentActivity() instanceof HomeFirstPageActivity);
        assertFalse(UserUtils.isLoggedIn(controller.get()));
        Intent login = nextStarted();
        assertOpens(login, UserLoginActivty.class);
        // The login screen is started with CLEAR_TOP set in its intent flags.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
