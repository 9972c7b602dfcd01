/*
 * Checks the bridge calls of a hybrid web page that depend on the application's login state. setUp
 * starts the local server, has a plain activity open a page through MonkeyHybridBuilder, and
 * builds the MonkeyWebActivity from the intent that was started. Each test then pushes one call
 * into the page's web view core with sendQueue. It inspects what the page started and the JSON the
 * page sent back. The server is stopped after each test.
 */
package com.lanrelor.monkey.rubikapp;

import static cn.lanrelor.monkey.waplink.MonkeyWebActivityTest.call;
import static cn.lanrelor.monkey.waplink.MonkeyWebActivityTest.sendQueue;
import static com.lanrelor.monkey.rubikapp.AppShell.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.lanrelor.monkey.waplink.MonkeyHybridBuilder;
import cn.lanrelor.monkey.waplink.MonkeyWebActivity;
import cn.lanrelor.monkey.waplink.MonkeyWebActivityTest;

import com.lanrelor.monkey.hybird.view.MonkeyWebView;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


/**
 * The web page widgets that need the app (RubikApplication): login, the user's open id and
 * session, and home.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridWidgetsTest {

    private ApiServer server;
    private MonkeyWebActivity page;
    private MonkeyWebViewCore core;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // The builder only starts an intent from the caller; Robolectric does not launch it, so
        // the page activity is built from that intent on the next line.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MonkeyHybridBuilder.with(caller).open("http://127.0.0.1:18080/pages/orders.html");
        page = Robolectric.buildActivity(MonkeyWebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Calls are sent into this core and replies are read from it.
        core = ((MonkeyWebView) page.findViewById(cn.lanrelor.monkey.waplink.R.id.monkey_web_view)).getWebViewCore();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The parameters of the app's last reply to the page. */
    private JSONObject reply() throws Exception {
        // Takes the latest message the page sent to the web view and returns its "__params"
        // object, where the result code "R" and any other fields are read.
        return MonkeyWebActivityTest.reply(core).getJSONObject("__params");
    }

    @Test
    public void theLoginOpensTheLoginScreenAndAnswersOnceLoggedIn() throws Exception {
        // Call id 4 comes back as the request code of the login screen started for a result, which
        // is how the page ties the result to the call.
        sendQueue(core, call(4, "PluginLogin", "{}"));
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertOpens(login.intent, UserLoginActivty.class);
        assertEquals(4, login.requestCode);

        // Logs in through a separately built login screen. receiveResult then delivers RESULT_OK
        // with no data to the page, and only after that does the page answer with "200".
        AppShell.logIn();
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("200", reply().getString("R"));
    }

    @Test
    public void theOpenIdAsksForALoginThenAnswersWithTheSession() throws Exception {
        sendQueue(core, call(5, "PluginGetUserOpenIDArrayArgu", "{}"));
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertOpens(login.intent, UserLoginActivty.class);
        assertEquals(5, login.requestCode);

        AppShell.logIn();
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        JSONObject reply = reply();
        assertEquals("200", reply.getString("R"));
        // Both values are read after the login, so they reflect the logged-in user: the open id is
        // the stored account and the session is the user parameter string.
        assertEquals(UserUtils.getAccount(page), reply.getString("user_openid"));
        assertEquals(UserUtils.getUserParams(page), reply.getString("user_session"));
    }

    @Test
    public void goHomeReturnsToTheHomeTabs() throws Exception {
        sendQueue(core, call(6, "PluginGoHomeArgu", "{}"));
        Intent home = shadowOf(page).getNextStartedActivity();
        assertOpens(home, HomeMainActivity.class);
        // Passes if the page either finishes itself or starts home with CLEAR_TOP, which in both
        // cases leaves home on top.
        assertTrue(page.isFinishing() || (home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
