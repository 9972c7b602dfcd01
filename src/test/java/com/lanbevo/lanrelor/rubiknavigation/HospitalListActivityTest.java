/*
 * Drives the hospital list screen under Robolectric against a local ApiServer and checks both
 * layouts the screen can show. Several hospitals from the server give a list, and a single
 * hospital gives that hospital's own page. Each test starts the server itself, and the @After hook
 * stops it. Row taps and tab clicks are checked through the intents the activity starts, which are
 * read back oldest first from the activity's shadow.
 */
package com.lanbevo.lanrelor.rubiknavigation;

import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import com.lanbevo.lanrelor.rubiknavigation.model.NavigationInfoModel;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HospitalListActivityTest {

    /**
     * Assigned at the top of each test; tearDown stops whichever server that test started.
     */
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheHospitalsAndOpensOne() throws Exception {
        server = AppHarness.startServer();
        HospitalListActivity activity = Robolectric.buildActivity(HospitalListActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // The list arrives asynchronously, so the test polls until a hospital name is on screen
        // before asserting anything.
        waitUntil("the hospitals", () -> texts(screen).contains("市第一人民医院滨江院区"));

        // The first request the server recorded must carry TX Z015003, the same code the second
        // test answers with its own handler.
        assertEquals("Z015003", server.requests().get(0).getString("TX"));
        assertTrue(texts(screen).containsAll(Arrays.asList("掌上医院", "市第一人民医院", "市第一人民医院城北院区")));
        // While several hospitals are listed, the single-hospital page stays hidden.
        assertFalse(activity.findViewById(R.id.navigation_scrollView).isShown());

        ((View) viewWithText(screen, "市第一人民医院城北院区").getParent()).performClick();
        // getNextStartedActivity removes the oldest started intent, so each check consumes one
        // entry.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalNavigationActivity.class.getName(), next.getComponent().getClassName());
        // The chosen hospital is passed as a Parcelable under the key model, and its latitude and
        // web address are strings.
        NavigationInfoModel model = next.getParcelableExtra("model");
        assertEquals("30.2930", model.latitude);
        assertEquals("http://hospital-1.example/north.html", model.hospital_web_url);
    }

    @Test
    public void oneHospitalIsShownAsItsPage() throws Exception {
        server = AppHarness.startServer();
        // the list has the app's own hospital only
        server.on("Z015003", call -> call.page(call.table("hospitals").subList(0, 1)));

        // The handler is registered before the activity is built, so the very first list request
        // already gets back one hospital.
        HospitalListActivity activity = Robolectric.buildActivity(HospitalListActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // With one hospital, the page's scroll view becomes visible instead of the list, and
        // waiting on that visibility also covers the asynchronous load.
        waitUntil("the hospital's page", () -> activity.findViewById(R.id.navigation_scrollView).isShown());

        assertTrue(texts(screen).containsAll(Arrays.asList("市第一人民医院", "地图导航", "楼层导航", "周边服务")));
        assertFalse(activity.findViewById(R.id.navigation_list).isShown());
        WebView web = activity.findViewById(R.id.slwb);
        // The intro URL is read from the WebView shadow's last load.
        assertEquals("http://hospital-1.example/intro.html", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.ll_floor_tab).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalWapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://hospital-1.example/floors.html", next.getStringExtra("url"));

        // the map opens once the user allows the location when asked
        activity.findViewById(R.id.ll_navigation_tab).performClick();
        // The shadow grant makes later permission checks pass, and the direct
        // onRequestPermissionsResult call under request code 1 then answers the request that the
        // tab click made.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Permission requests also show up as started intents without a component, so the loop
        // skips them until it reaches the map intent, and it fails if the queue runs out first.
        do {
            next = shadowOf(activity).getNextStartedActivity();
            assertNotNull("the map starts", next);
        } while (next.getComponent() == null);
        assertEquals(HospitalMapActivity.class.getName(), next.getComponent().getClassName());
    }
}
