package com.lanrelor.monkey.rubikapp;

import static com.lanrelor.monkey.rubikapp.AppShell.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebViewClient;

import cn.lanrelor.monkey.waplink.MonkeyHybridBuilder;
import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.lanrelor.monkey.hybird.view.MonkeyWebView;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.server.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;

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
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MonkeyHybridBuilder.with(caller).open("http://127.0.0.1:18080/pages/orders.html");
        page = Robolectric.buildActivity(MonkeyWebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        core = ((MonkeyWebView) page.findViewById(cn.lanrelor.monkey.waplink.R.id.monkey_web_view)).getWebViewCore();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Plays the page calling one widget, as its script does over the bridge. */
    private void call(int id, String func) throws Exception {
        WebViewClient client = shadowOf(core).getWebViewClient();
        client.shouldOverrideUrlLoading(core, "rubik://dispatch_message/");
        String queue = new JSONArray().put(new JSONObject().put("__callback_id", id).put("__msg_type", "call")
                .put("func", func).put("params", new JSONObject()).toString()).toString();
        client.shouldOverrideUrlLoading(core, "rubik://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject reply() throws Exception {
        String js = shadowOf(core).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getJSONObject("__params");
    }

    @Test
    public void theLoginOpensTheLoginScreenAndAnswersOnceLoggedIn() throws Exception {
        call(4, "PluginLogin");
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertOpens(login.intent, UserLoginActivty.class);
        assertEquals(4, login.requestCode);

        AppShell.logIn();
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("200", reply().getString("R"));
    }

    @Test
    public void theOpenIdAsksForALoginThenAnswersWithTheSession() throws Exception {
        call(5, "PluginGetUserOpenIDArrayArgu");
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertOpens(login.intent, UserLoginActivty.class);
        assertEquals(5, login.requestCode);

        AppShell.logIn();
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        JSONObject reply = reply();
        assertEquals("200", reply.getString("R"));
        assertEquals(UserUtils.getAccount(page), reply.getString("user_openid"));
        assertEquals(UserUtils.getUserParams(page), reply.getString("user_session"));
    }

    @Test
    public void goHomeReturnsToTheHomeTabs() throws Exception {
        call(6, "PluginGoHomeArgu");
        Intent home = shadowOf(page).getNextStartedActivity();
        assertOpens(home, HomeMainActivity.class);
        assertTrue(page.isFinishing() || (home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
