/*
 * Checks the web page screen, which loads the URL given under the url extra and shows the 楼层导航
 * title. When its WebViewClient reports a load error, the screen hides the WebView and shows the
 * error picture. The error is raised by calling the client, taken from the WebView shadow,
 * directly with ERROR_HOST_LOOKUP.
 */
package com.lanbevo.lanrelor.rubiknavigation;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HospitalWapActivityTest {

    @Test
    public void showsTheFloorPagesOrTheErrorPicture() throws Exception {
        Intent intent = new Intent().putExtra("url", "http://hospital-1.example/floors.html");
        HospitalWapActivity activity = Robolectric.buildActivity(HospitalWapActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wb_main);
        // The loaded URL must be exactly the one passed in the intent.
        assertEquals("http://hospital-1.example/floors.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("楼层导航"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://hospital-1.example/floors.html");
        assertTrue(activity.findViewById(R.id.iv_error).isShown());
        assertFalse(web.isShown());
    }
}
