package com.lanrelor.monkey.rubikapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.monkey.rubikapp.widget.ListItemSBSingleLineEdit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the app shell's tests: logging in through the login screen, and what a screen
 * started next.
 */
public final class AppShell {

    /**
     * These must match the user the server accepts.
     */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "abc123";

    private AppShell() {
    }

    /** Logs in as the stand-in server's user through the password login screen. */
    public static void logIn() throws Exception {
        logIn(PHONE, PASSWORD);
    }

    /** Logs in with this phone and password through the password login screen. */
    public static void logIn(String phone, String password) throws Exception {
        UserLoginActivty login = Robolectric.buildActivity(UserLoginActivty.class).setup().get();
        type(login, R.id.lisle_phone, phone);
        type(login, R.id.lisle_password, password);
        login.findViewById(R.id.btn_submit).performClick();
        // The login screen finishes itself once the login request succeeds. A failed login
        // surfaces as a timeout after 15 s.
        AppHarness.waitUntil("the login", login::isFinishing);
    }

    public static void type(Activity activity, int editRow, String text) {
        ((ListItemSBSingleLineEdit) activity.findViewById(editRow)).getEditText().setText(text);
    }

    /** The activity the app started last (and takes it off the list), or null. */
    public static Intent nextStarted() {
        // The application's shadow reads the same started list as every activity's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits for the app to start an activity, then takes it off the list. The list is one for the
     * whole app: an activity's shadow reads the same one as the application's.
     */
    public static Intent awaitStarted(String what) throws Exception {
        AppHarness.waitUntil(what,
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    /** Asserts that the intent opens the hybrid page of url. */
    public static void assertOpensPage(Intent intent, String url) {
        // Compared by class name, not by class reference.
        assertEquals("cn.lanrelor.monkey.waplink.MonkeyWebActivity", intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    /** Asserts that the intent opens the activity class. */
    public static void assertOpens(Intent intent, Class<?> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}
