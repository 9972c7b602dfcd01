/*
 * Exercises the single-hospital navigation screen, opened directly with a hospital model built
 * from the server data file. The three tabs are checked by the intents they start. The map and
 * nearby tabs pass the model on under nvi, the floors tab passes the hospital's floor page URL,
 * and a hospital without that URL shows a toast instead. The location tabs depend on runtime
 * permissions, so tests either grant them up front through the shadow application or play the
 * user's answer by calling onRequestPermissionsResult themselves. Denied permissions must produce
 * the message toast and open no screen.
 */
package com.lanbevo.lanrelor.rubiknavigation;

import static com.lanrelor.monkey.rubikapp.AppHarness.latestToast;
import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.lanbevo.lanrelor.rubiknavigation.model.NavigationInfoModel;
import com.lanbevo.lanrelor.rubikui.widget.ScrollRubikWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HospitalNavigationActivityTest {

    /**
     * Both location permissions; in the denial test LOCATION[0] is answered under request code 1
     * and LOCATION[1] under request code 2.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The toast expected whenever location permission is still missing after asking.
     */
    private static final String NO_PERMISSION = "请手动设置授予APP地址信息相关权限";

    /**
     * Builds and fully sets up the activity for the hospital at the given index of the data file's
     * hospitals array; an index outside that array makes JSONArray throw.
     */
    private HospitalNavigationActivity open(int hospital) throws Exception {
        Intent intent = new Intent().putExtra("model", NavigationTestData.hospital(hospital));
        return Robolectric.buildActivity(HospitalNavigationActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheHospitalAndOpensEachTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built so that the tab clicks start their screens at once,
        // with no permission request waiting in the intent queue.
        shadowOf(app).grantPermissions(LOCATION);
        HospitalNavigationActivity activity = open(0);
        View screen = activity.getWindow().getDecorView();
        assertTrue(texts(screen).containsAll(Arrays.asList("市第一人民医院", "地图导航", "楼层导航", "周边服务")));
        ScrollRubikWebView web = activity.findViewById(R.id.slrwb);
        assertEquals("http://hospital-1.example/intro.html", shadowOf(web.getWebView()).getLastLoadedUrl());

        activity.findViewById(R.id.ll_navigation_tab).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalMapActivity.class.getName(), map.getComponent().getClassName());
        // Latitude is a string field on the model, so it is compared as text.
        assertEquals("30.2590", ((NavigationInfoModel) map.getParcelableExtra("nvi")).latitude);

        activity.findViewById(R.id.ll_floor_tab).performClick();
        Intent floors = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalWapActivity.class.getName(), floors.getComponent().getClassName());
        assertEquals("http://hospital-1.example/floors.html", floors.getStringExtra("url"));

        activity.findViewById(R.id.ll_around_tab).performClick();
        Intent nearby = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalNearbyActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals("市第一人民医院", ((NavigationInfoModel) nearby.getParcelableExtra("nvi")).hospital_name);
    }

    @Test
    public void aHospitalWithoutFloorPagesSaysSo() throws Exception {
        // Index 1 is the data entry expected to lack a floor page link, so the tab must start
        // nothing.
        HospitalNavigationActivity activity = open(1);
        activity.findViewById(R.id.ll_floor_tab).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请先配置楼层导航链接地址", latestToast());
    }

    @Test
    public void grantingLocationWhenAskedOpensTheMap() throws Exception {
        HospitalNavigationActivity activity = open(0);
        // Nothing is granted beforehand, so this click asks for permission instead of opening the
        // map.
        activity.findViewById(R.id.ll_navigation_tab).performClick();
        // the user allows the location when asked
        shadowOf(activity.getApplication()).grantPermissions(LOCATION);
        // Request code 1 is answered with the coarse permission granted, and the shadow grant just
        // before it lets any later permission check agree.
        activity.onRequestPermissionsResult(1, new String[]{LOCATION[0]}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next;
        // Queued permission requests have no component and are skipped until the map intent
        // appears.
        do {
            next = shadowOf(activity).getNextStartedActivity();
            assertNotNull("the map starts", next);
        } while (next.getComponent() == null);
        assertEquals(HospitalMapActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedLocationShowsTheMessageAndOpensNoMap() throws Exception {
        HospitalNavigationActivity activity = open(0);
        activity.findViewById(R.id.ll_around_tab).performClick();
        // With no permissions, the around tab first asks for the coarse permission alone.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, request.requestedPermissions);

        // Both request codes are answered with denials, coarse under 1 and fine under 2, after
        // which the missing-permission toast must show.
        activity.onRequestPermissionsResult(1, new String[]{LOCATION[0]}, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[]{LOCATION[1]}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(NO_PERMISSION, latestToast());
        activity.findViewById(R.id.ll_navigation_tab).performClick();
        // Drains every queued intent; any intent with a component would mean a screen opened
        // despite the denial.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull("only permission requests start", next.getComponent());
        }
        assertEquals(NO_PERMISSION, latestToast());
    }
}
