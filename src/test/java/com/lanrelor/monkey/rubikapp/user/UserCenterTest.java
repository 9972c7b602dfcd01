/*
 * Robolectric tests of the user centre, the account screens for password and phone changes, and
 * the settings screen. Each test runs logged in against a fresh ApiServer. Each screen is built
 * from the intent the previous screen started, so extras pass along as in the app. The captcha and
 * SMS codes are read back from the server through AppApi. Every path that ends the session is
 * checked by assertLoggedOutToTab, which expects a home intent with a given flag and a logged-out
 * user.
 */
package com.lanrelor.monkey.rubikapp.user;

import static com.lanrelor.monkey.rubikapp.AppHarness.imageCodeDialog;
import static com.lanrelor.monkey.rubikapp.AppHarness.latestToast;
import static com.lanrelor.monkey.rubikapp.AppHarness.tap;
import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.typeImageCode;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static com.lanrelor.monkey.rubikapp.AppShell.PASSWORD;
import static com.lanrelor.monkey.rubikapp.AppShell.assertOpens;
import static com.lanrelor.monkey.rubikapp.AppShell.assertOpensPage;
import static com.lanrelor.monkey.rubikapp.AppShell.awaitStarted;
import static com.lanrelor.monkey.rubikapp.AppShell.nextStarted;
import static com.lanrelor.monkey.rubikapp.AppShell.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanrelor.monkey.hybird.view.MonkeyWebView;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.rubikapp.AppShell;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;
import com.lanrelor.monkey.rubikapp.home.HomeNewsClassActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserCenterActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserLawActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserManagerActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserSettingMainActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserUpdatePasswordActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserUpdatePhoneActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserUpdatePhoneSubmitActivity;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.server.ApiServer;
import com.lanrelor.monkey.server.AppApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The user centre, the account (password, phone) and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Replaced in setUp before each test and stopped in tearDown.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppShell.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the next started intent, expects home with the given flag (-1 would mean the extra is
     * missing), and checks that the stored login is gone.
     */
    private static void assertLoggedOutToTab(int flag) {
        Intent home = nextStarted();
        assertOpens(home, HomeMainActivity.class);
        assertEquals(flag, home.getIntExtra("flag", -1));
        assertFalse(UserUtils.isLoggedIn(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theFunctionsOpenTheirPagesAndTheAccountAndSettingsRows() throws Exception {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        View screen = centre.getWindow().getDecorView();
        waitUntil("the functions", () -> texts(screen).containsAll(Arrays.asList("我的预约", "就诊人管理")));
        // The functions list does not show this entry.
        assertFalse(texts(screen).contains("首页功能"));
        tap(screen, "我的预约");
        assertOpensPage(nextStarted(), "http://127.0.0.1:18080/pages/orders.html");
        // The small right-hand header button opens the message categories.
        centre.findViewById(R.id.ibtn_right_small).performClick();
        assertOpens(nextStarted(), HomeNewsClassActivity.class);
        centre.findViewById(R.id.lisltv_manager).performClick();
        assertOpens(nextStarted(), UserManagerActivity.class);
        centre.findViewById(R.id.lisltv_setting).performClick();
        assertOpens(nextStarted(), UserSettingMainActivity.class);
    }

    @Test
    public void changingThePasswordChecksTheOldOneAndLogsOut() throws Exception {
        UserManagerActivity account = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        account.findViewById(R.id.lisltv_password).performClick();
        Intent next = nextStarted();
        assertOpens(next, UserUpdatePasswordActivity.class);
        UserUpdatePasswordActivity screen = Robolectric.buildActivity(UserUpdatePasswordActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.edtv_old)).setText("wrong1");
        ((EditText) screen.findViewById(R.id.edtv_new)).setText("other123");
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil("the refusal", () -> "原密码错误".equals(latestToast()));
        // A refused change leaves the login in place.
        assertTrue(UserUtils.isLoggedIn(screen));

        ((EditText) screen.findViewById(R.id.edtv_old)).setText(PASSWORD);
        // The old field now holds the right password and the new field keeps "other123".
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil("the change", screen::isFinishing);
        assertEquals(screen.getString(R.string.user_login_set_password_success), latestToast());
        // After a successful change the stored password is cleared to the empty string.
        assertEquals("", UserUtils.getPassword(screen));
        // The change also logs out and sends home with flag 2, the same flag HomeMainActivityTest
        // shows opening the login.
        assertLoggedOutToTab(2);
    }

    @Test
    public void changingThePhonePassesTheCaptchaAndTheSmsCode() throws Exception {
        UserManagerActivity account = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        account.findViewById(R.id.lisltv_phone).performClick();
        // Built from the intent the account row started.
        UserUpdatePhoneActivity phone = Robolectric.buildActivity(UserUpdatePhoneActivity.class, nextStarted()).setup().get();
        type(phone, R.id.lisle_phone, "13700000000");
        phone.findViewById(R.id.btn_submit).performClick();
        // Submitting the new number first opens the image captcha dialog.
        waitUntil("the captcha", () -> imageCodeDialog() != null);
        // The captcha the server issued for this number and type "3" is typed into the dialog.
        typeImageCode(AppApi.of(server).captcha("13700000000", "3"));
        // The next screen starts only after the captcha check returns, so the test waits for it.
        Intent next = awaitStarted("the next step");
        assertOpens(next, UserUpdatePhoneSubmitActivity.class);

        UserUpdatePhoneSubmitActivity submit = Robolectric.buildActivity(UserUpdatePhoneSubmitActivity.class, next).setup().get();
        // The number is masked to its first three and last four digits: 13700000000 shows as
        // 137****0000.
        assertTrue(texts(submit.getWindow().getDecorView()).contains("验证码已发送至 137****0000"));
        // The SMS code the server sent for the same number and type.
        type(submit, R.id.lisle_code, AppApi.of(server).sms("13700000000", "3"));
        submit.findViewById(R.id.btn_submit).performClick();
        waitUntil("the change", submit::isFinishing);
        // The stored phone is the new number, even though the session ends.
        assertEquals("13700000000", UserUtils.getPhone(submit));
        assertLoggedOutToTab(2);
    }

    @Test
    public void settingsShowTheVersionTheUpdateTheLawPageAndLogOut() throws Exception {
        UserSettingMainActivity settings = Robolectric.buildActivity(UserSettingMainActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        // The settings screen shows the version name followed by a build id in brackets.
        assertTrue(texts(screen).contains("版本 1.0.0（030d9dd）"));

        settings.findViewById(R.id.lisltv_update).performClick();
        // The update check is asynchronous; the test waits until the latest dialog offers a new
        // version.
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
        // The dialog is closed so that it does not stay open while the rest of the test runs.
        ShadowDialog.getLatestDialog().dismiss();

        settings.findViewById(R.id.lisltv_law).performClick();
        Intent law = nextStarted();
        assertOpens(law, UserLawActivity.class);
        UserLawActivity page = Robolectric.buildActivity(UserLawActivity.class, law).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains("服务条款"));
        // MonkeyWebView wraps a WebView, and the shadow of that inner view records the URL it
        // loaded.
        WebView web = ((MonkeyWebView) page.findViewById(R.id.user_law)).getWebViewCore();
        waitUntil("the terms page", () -> "http://127.0.0.1:18080/pages/terms.html".equals(shadowOf(web).getLastLoadedUrl()));

        // Logging out finishes settings at once, and then sends home with flag 1.
        settings.findViewById(R.id.btn_exit).performClick();
        assertTrue(settings.isFinishing());
        assertLoggedOutToTab(1);
    }
}
