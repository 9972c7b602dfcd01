/*
 * Robolectric tests of the launcher's welcome screen and of what happens after the storage
 * permission request. Each test goes through welcome(), which builds the screen, checks the title
 * and advances the main looper past the start-up delay. A grant leads to the home screen, which
 * loads its page from a server started for that test alone. A denial with a rationale shows a
 * toast. A denial without a rationale shows a dialog that opens the app's settings page. In every
 * case the activities that were started are read from the shadow, in order.
 */
package com.lanrelor.monkey.rubikapp.home;

import static com.lanrelor.monkey.rubikapp.AppHarness.latestToast;
import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static com.lanrelor.monkey.rubikapp.AppShell.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start: the launcher's welcome screen fades in, then the storage permission decides.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Read and write storage, in the order the denial results below are given.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One result for each entry of STORAGE, both denied.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /**
     * The action of the intent that Activity.requestPermissions starts; Robolectric records it as
     * a started activity, so the tests have to skip it.
     */
    private static final String PERMISSION_SCREEN = "android.content.pm.action.REQUEST_PERMISSIONS";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * idleFor moves the main looper's clock 2.5 s forward and runs whatever was posted for that
     * span, so the step after the fade-in has run by the time this returns.
     */
    private WelcomeActivity welcome() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("掌上医院"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return activity;
    }

    @Test
    public void theLauncherWithStorageGrantedOpensTheFilledHomePage() throws Exception {
        // The package's launcher intent resolves to the welcome screen.
        assertOpens(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), WelcomeActivity.class);
        ApiServer server = AppHarness.startServer();
        try {
            // The permissions are granted before the build, so that welcome() takes the granted
            // path.
            shadowOf(app).grantPermissions(STORAGE);
            WelcomeActivity activity = welcome();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertOpens(next, HomeMainActivity.class);
            assertTrue(activity.isFinishing());
            // The welcome screen fills static fields on the first page: the default title from the
            // http_path resource and the header title.
            assertEquals(app.getString(R.string.http_path), HomeFirstPageActivity.defaultTitle);
            assertEquals("掌上医院", HomeFirstPageActivity.headerTitle);
            // the home page from the server, through the client that RubikApplication set up
            HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class, next).setup().get();
            // The home page text arrives from the server, so the test polls for it.
            waitUntil("the home page", () -> texts(home.getWindow().getDecorView()).contains("症状自查"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDenialShowsTheToastAndStays() {
        // No grant here, so the screen asks for permission.
        WelcomeActivity activity = welcome();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One request covers both storage permissions.
        assertEquals(2, request.requestedPermissions.length);
        // With a rationale available, the denial counts as a plain refusal; the next test leaves
        // it unset and gets the settings dialog instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, DENIED);
        assertEquals(activity.getString(R.string.waplink_tip_msg_permission_request_sdcard_fail), latestToast());
        assertFalse(activity.isFinishing());
        // only the system's permission screen was started, no home
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(PERMISSION_SCREEN, started.getAction());
        }
    }

    @Test
    public void neverAskAgainOffersTheAppSettings() {
        WelcomeActivity activity = welcome();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // No rationale flag is set, so the denial is treated as a permanent one.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.waplink_tip_permission_title_sdcard)));
        // Clicks the platform's "yes" button in the dialog.
        viewWithText(dialog.getWindow().getDecorView(), activity.getString(android.R.string.yes)).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The permission screen was started earlier, so entries are skipped until another action
        // appears.
        while (PERMISSION_SCREEN.equals(settings.getAction())) {
            settings = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app, through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(activity.isFinishing());
    }
}
