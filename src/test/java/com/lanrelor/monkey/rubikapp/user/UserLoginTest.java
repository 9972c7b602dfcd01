/*
 * Robolectric tests of the login and account flows against a fresh ApiServer: password login, SMS
 * code login, registration, password reset and an expired session. Screens with a phone row get
 * their codes through smsCode, which fills the phone, passes the image captcha and returns the SMS
 * code the server issued. Each check reads the toast, the stored user data, the last request the
 * server recorded and the next activity started. The type argument passed to the server's captcha
 * and SMS lookups is "1" for registering, "2" for code login and "4" for a reset.
 */
package com.lanrelor.monkey.rubikapp.user;

import static com.lanrelor.monkey.rubikapp.AppHarness.imageCodeDialog;
import static com.lanrelor.monkey.rubikapp.AppHarness.latestToast;
import static com.lanrelor.monkey.rubikapp.AppHarness.typeImageCode;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static com.lanrelor.monkey.rubikapp.AppShell.PASSWORD;
import static com.lanrelor.monkey.rubikapp.AppShell.PHONE;
import static com.lanrelor.monkey.rubikapp.AppShell.assertOpens;
import static com.lanrelor.monkey.rubikapp.AppShell.nextStarted;
import static com.lanrelor.monkey.rubikapp.AppShell.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanbevo.lanrelor.rubikui.utils.AesUtils;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.rubikapp.AppShell;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserCodeLoginActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.monkey.rubikapp.user.activity.UserMissPasswordActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserRegisterActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserSettingPasswordActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserUpdatePasswordActivity;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.server.ApiServer;
import com.lanrelor.monkey.server.AppApi;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    /**
     * Replaced in setUp before each test and stopped in tearDown.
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
     * Requests are kept in arrival order, so this is the newest one; an empty log makes the lookup
     * throw.
     */
    private JSONObject lastRequest() {
        List<JSONObject> requests = server.requests();
        return requests.get(requests.size() - 1);
    }

    /** Asks for an SMS code on a screen with the phone row and the code button, passing the captcha. */
    private String smsCode(Activity activity, String phone, String type) throws Exception {
        // The captcha and the SMS are both issued for this number.
        type(activity, R.id.lisle_phone, phone);
        activity.findViewById(R.id.btn_code).performClick();
        // Tapping the code button opens the image captcha before any SMS is sent.
        waitUntil("the captcha", () -> imageCodeDialog() != null);
        typeImageCode(AppApi.of(server).captcha(phone, type));
        // The server may issue the SMS after the captcha check, so the test polls until a code
        // exists for this phone and type.
        waitUntil("the SMS", () -> AppApi.of(server).sms(phone, type) != null);
        waitUntil("the toast", () -> "短信验证码已发送".equals(latestToast()));
        // Read again after the waits, so the returned code is the one the toast confirmed.
        return AppApi.of(server).sms(phone, type);
    }

    @Test
    public void aPasswordLoginSendsTheHashAndKeepsTheSession() throws Exception {
        UserLoginActivty login = Robolectric.buildActivity(UserLoginActivty.class).setup().get();
        type(login, R.id.lisle_phone, PHONE);
        // A wrong password gets the refusal toast and leaves the screen open and the user logged
        // out.
        type(login, R.id.lisle_password, "wrong1");
        login.findViewById(R.id.btn_submit).performClick();
        waitUntil("the refusal", () -> "手机号或密码错误".equals(latestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserUtils.isLoggedIn(login));

        type(login, R.id.lisle_password, PASSWORD);
        login.findViewById(R.id.btn_submit).performClick();
        waitUntil("the login", login::isFinishing);
        // Login succeeded, so the last request is the login itself.
        JSONObject request = lastRequest();
        assertEquals("U001014", request.getString("TX"));
        // The request carries the value AesUtils.sha256 gives for the password, not the plain
        // text.
        assertEquals(AesUtils.sha256(PASSWORD), request.getString("password"));
        assertTrue(UserUtils.isLoggedIn(login));
        String session = UserUtils.getUserParams(login);
        // The stored session parameters are the same string the HTTP client sends as its app code.
        assertEquals(session, AppHttpContexts.getAppCode());
        assertEquals("push_u1", UserUtils.getSignature(login));
        // The push signature from the login is stored and is also set as the push account.
        assertEquals("push_u1", XGPushManager.getAccount());
        // The login screen returns RESULT_OK to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void anSmsCodeLoginPassesTheImageCaptchaFirst() throws Exception {
        UserCodeLoginActivity login = Robolectric.buildActivity(UserCodeLoginActivity.class).setup().get();
        String sms = smsCode(login, PHONE, "2");
        ((EditText) login.findViewById(R.id.edtv_code)).setText("000000".equals(sms) ? "111111" : "000000");
        login.findViewById(R.id.btn_submit).performClick();
        waitUntil("the refusal", () -> "短信验证码错误".equals(latestToast()));
        assertFalse(UserUtils.isLoggedIn(login));

        // a refused code is used up: ask again
        sms = smsCode(login, PHONE, "2");
        ((EditText) login.findViewById(R.id.edtv_code)).setText(sms);
        login.findViewById(R.id.btn_submit).performClick();
        waitUntil("the login", login::isFinishing);
        // The login request carries the SMS code in its valid field.
        assertEquals(sms, lastRequest().getString("valid"));
        assertTrue(UserUtils.isLoggedIn(login));
        Intent home = nextStarted();
        assertOpens(home, HomeMainActivity.class);
        // Code login sends home with flag 0.
        assertEquals(0, home.getIntExtra("flag", -1));
    }

    @Test
    public void registerThenForgetAndResetThePassword() throws Exception {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        String sms = smsCode(register, "13900000000", "1");
        ((EditText) register.findViewById(R.id.edtv_code)).setText(sms);
        // A correct code moves on to setting the password, with type 0 marking registration.
        register.findViewById(R.id.btn_submit).performClick();
        Intent next = nextStarted();
        assertOpens(next, UserSettingPasswordActivity.class);
        assertEquals(0, next.getIntExtra("type", -1));

        UserSettingPasswordActivity password = Robolectric.buildActivity(UserSettingPasswordActivity.class, next).setup().get();
        // "short" is refused with the valid_pass toast as soon as submit is clicked; no wait is
        // needed, since no server round trip comes first.
        type(password, R.id.lisle_password, "short");
        password.findViewById(R.id.btn_submit).performClick();
        assertEquals(password.getString(R.string.valid_pass), latestToast());
        type(password, R.id.lisle_password, "first123");
        password.findViewById(R.id.btn_submit).performClick();
        waitUntil("the registration", password::isFinishing);
        // Registration is sent as U001018, and it logs the new user in with that number.
        assertEquals("U001018", lastRequest().getString("TX"));
        assertEquals("注册成功", latestToast());
        assertTrue(UserUtils.isLoggedIn(password));
        assertEquals("13900000000", UserUtils.getPhone(password));
        assertOpens(nextStarted(), HomeMainActivity.class);

        UserMissPasswordActivity forgot = Robolectric.buildActivity(UserMissPasswordActivity.class).setup().get();
        // The reset path asks for its SMS with type "4".
        sms = smsCode(forgot, "13900000000", "4");
        ((EditText) forgot.findViewById(R.id.edtv_code)).setText(sms);
        forgot.findViewById(R.id.btn_submit).performClick();
        next = nextStarted();
        // Type 1 marks the password screen as a reset rather than a registration.
        assertEquals(1, next.getIntExtra("type", -1));
        password = Robolectric.buildActivity(UserSettingPasswordActivity.class, next).setup().get();
        type(password, R.id.lisle_password, "second123");
        password.findViewById(R.id.btn_submit).performClick();
        waitUntil("the new password", password::isFinishing);
        // A reset is sent as U001015 and leads to the login screen, not home.
        assertEquals("U001015", lastRequest().getString("TX"));
        assertEquals("密码设置成功", latestToast());
        assertOpens(nextStarted(), UserLoginActivty.class);

        // the new password logs in
        AppShell.logIn("13900000000", "second123");
    }

    @Test
    public void anExpiredSessionLogsOutToTheLoginTab() throws Exception {
        AppShell.logIn();
        // The server drops every session, so the next request made with the stored one is refused.
        AppApi.of(server).expireSessions();
        UserUpdatePasswordActivity screen = Robolectric.buildActivity(UserUpdatePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edtv_old)).setText(PASSWORD);
        ((EditText) screen.findViewById(R.id.edtv_new)).setText("other123");
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil("the logout", () -> !UserUtils.isLoggedIn(screen));
        assertEquals("登录已过期，请重新登录", latestToast());
        // The expired session clears the HTTP client's app code and empties the stored user
        // parameters.
        assertNull(AppHttpContexts.getAppCode());
        assertEquals("", UserUtils.getUserParams(screen));
        Intent home = nextStarted();
        assertOpens(home, HomeMainActivity.class);
        // The screen then sends home with flag 2, as the other logout paths do.
        assertEquals(2, home.getIntExtra("flag", -1));
    }
}
