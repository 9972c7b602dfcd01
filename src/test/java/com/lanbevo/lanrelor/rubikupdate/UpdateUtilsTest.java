/*
 * Drives the app update flow end to end under Robolectric against the local test API server.
 * checkUpdate asks the server for the latest version and the confirm button in the dialog starts
 * UpdateService. The service is then run by hand, and the installer intent it fires must point at
 * the downloaded file. setUp starts a fresh server and activity for each test and tearDown stops
 * the server, so requests() holds only this test's calls.
 */
package com.lanbevo.lanrelor.rubikupdate;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.lanbevo.lanrelor.rubikui.R;
import com.lanbevo.lanrelor.rubikupdate.services.UpdateService;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.rubikapp.AppShell;
import com.lanrelor.monkey.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

    private ApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // The dialog appears some time after the call, so the test polls for it with waitUntil
        // instead of checking at once.
        new UpdateUtils().checkUpdate(activity, Activity.class, false);
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
        // Request 0 is the version check: transaction Z012001 carrying the installed version
        // 1.0.0, while the dialog then offers 1.1.0.
        JSONObject request = server.requests().get(0);
        assertEquals("Z012001", request.getString("TX"));
        assertEquals("1.0.0", request.getString("app_version"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).toString().contains("新版本 1.1.0"));

        dialog.findViewById(R.id.btn_confirm).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records startService calls instead of running them, so the effect of the
        // confirm button is read back as the next started service; its version extra is the
        // installed version, not the offered one.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals("1.0.0", service.getStringExtra("version"));

        // The recorded intent is fed by hand into a service built here, since nothing starts it
        // otherwise; awaitStarted then waits for the activity the service launches after it has
        // downloaded the package.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        Intent install = AppShell.awaitStarted("the installer");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path names the downloaded file, so reading it back proves the bytes
        // were on disk before the installer was asked to open them.
        assertEquals("stand-in update package of version 1.1.0",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }
}
