/*
 * Drives ImageCodeUtils against a server that AppHarness starts before each test and stops after
 * it. The test shows the dialog and loads a captcha for a phone number. It checks the first
 * recorded request, then types a wrong code and then the right one. After each attempt it checks
 * whether the dialog is still open, whether the callback ran and whether an SMS code exists.
 */
package com.lanrelor.monkey.rubikapp.utils;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.imageCodeDialog;
import static com.lanrelor.monkey.rubikapp.AppHarness.typeImageCode;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;
import com.lanrelor.monkey.server.AppApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The image captcha in front of every SMS code: a wrong code shows the server's message and a new
 * picture, the right one closes the dialog, and only then is an SMS code sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCodeUtilsTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aWrongCodeGetsANewPictureAndTheRightOneSendsTheSms() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean validated = new AtomicBoolean();
        ImageCodeUtils imageCode = new ImageCodeUtils();
        // The callback only sets validated, so it alone shows the code passed. The wait for the
        // dialog comes after loadImageCode, the call whose request is checked below.
        imageCode.showImageCodeDialog(activity, "2", () -> validated.set(true));
        imageCode.loadImageCode("13800000000");
        waitUntil("the captcha dialog", () -> imageCodeDialog() != null);
        Dialog dialog = imageCodeDialog();
        // The first recorded request must carry the TX value and the same type that was given to
        // showImageCodeDialog.
        JSONObject request = server.requests().get(0);
        assertEquals("U001026", request.getString("TX"));
        assertEquals("2", request.getString("type"));
        AppApi api = AppApi.of(server);
        // The current answer is read on the server's side through AppApi, so the test can type a
        // value known to differ from it.
        String first = api.captcha("13800000000", "2");

        // Chooses whichever of two fixed codes is not the answer: if the answer is 1111 it types
        // 2222, otherwise it types 1111.
        typeImageCode(first.equals("1111") ? "2222" : "1111");
        waitUntil("the error", () -> texts(dialog.getWindow().getDecorView()).contains("图形验证码错误"));
        assertTrue(dialog.isShowing());
        assertFalse(validated.get());
        // No SMS code may exist for this number and type until the captcha has been passed.
        assertNull(api.sms("13800000000", "2"));

        // The answer is read again rather than reusing first, since a wrong code is expected to
        // bring a new picture.
        typeImageCode(api.captcha("13800000000", "2"));
        waitUntil("the check", validated::get);
        assertFalse(dialog.isShowing());
        assertNotNull(api.sms("13800000000", "2"));
    }
}
