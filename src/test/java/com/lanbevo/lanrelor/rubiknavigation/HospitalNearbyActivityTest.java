/*
 * Covers the nearby screens: the keyword grid that starts a search, and the search screen that
 * works on places around the first hospital. The search screen lists and marks those places, loads
 * a further page on scroll, shows one place's details and starts a route to it. Each search
 * activity is built with the keyword under word and the hospital under nvi. The main looper is
 * then idled so that results posted to it are on screen before the test reads any text. Marker
 * counts are taken within the map's current visible bounds.
 */
package com.lanbevo.lanrelor.rubiknavigation;

import static com.lanrelor.monkey.rubikapp.AppHarness.latestToast;
import static com.lanrelor.monkey.rubikapp.AppHarness.texts;
import static com.lanrelor.monkey.rubikapp.AppHarness.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lanbevo.lanrelor.rubiknavigation.model.NavigationInfoModel;
import com.pacific.recyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HospitalNearbyActivityTest {

    /**
     * Builds the search screen for one keyword and runs the main looper until it is idle, so the
     * first page of results is shown when this returns.
     */
    private static HospitalMapNearBySearchActivity search(String word) throws Exception {
        Intent intent = new Intent().putExtra("word", word).putExtra("nvi", NavigationTestData.hospital(0));
        HospitalMapNearBySearchActivity activity = Robolectric.buildActivity(HospitalMapNearBySearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theKeywordsOpenTheirSearch() throws Exception {
        Intent intent = new Intent().putExtra("nvi", NavigationTestData.hospital(0));
        HospitalNearbyActivity activity = Robolectric.buildActivity(HospitalNearbyActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(texts(screen).containsAll(Arrays.asList("周边", "美食", "快捷酒店", "地铁站", "[ATM]")));
        // The 美食 keyword must be drawn in the nearby_red colour resource.
        assertEquals(activity.getResources().getColor(R.color.nearby_red), viewWithText(screen, "美食").getCurrentTextColor());

        viewWithText(screen, "[ATM]").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalMapNearBySearchActivity.class.getName(), next.getComponent().getClassName());
        // The label reads [ATM], but the keyword passed on is ATM without the brackets.
        assertEquals("ATM", next.getStringExtra("word"));
        assertEquals("市第一人民医院", ((NavigationInfoModel) next.getParcelableExtra("nvi")).hospital_name);
    }

    @Test
    public void findsThePlacesAroundTheHospitalPageByPageAndRoutesToOne() throws Exception {
        HospitalMapNearBySearchActivity activity = search("美食");
        View screen = activity.getWindow().getDecorView();
        List<String> texts = texts(screen);
        // The header reports 11 results, and the first page lists 湖滨小馆 with its distance, address
        // and phone; the screen text is the failure message so a mismatch shows what was there.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("“美食”共找到11个结果", "湖滨小馆", "168.06米", "湖滨路12号", "0571-87010001")));
        assertFalse(texts.contains("小笼包子铺"));
        BaiduMap map = ((MapView) activity.findViewById(R.id.bd_view)).getMap();
        // Markers inside the shown bounds number 11 before the next page and 12 after it, because
        // that page adds 小笼包子铺 while 江边渔家 is left out.
        assertEquals(11, map.getMarkersInBounds(map.getMapStatus().bound).size());

        // scrolled to the end, the list asks for the next page; the place outside the box stays out
        ((SuperRecyclerView) activity.findViewById(R.id.rclv)).getRecyclerView().scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(screen).contains("小笼包子铺"));
        assertFalse(texts(screen).contains("江边渔家"));
        assertEquals(12, map.getMarkersInBounds(map.getMapStatus().bound).size());

        ((View) viewWithText(screen, "东坡酒家").getParent().getParent()).performClick();
        assertFalse("no route before the place's details", activity.findViewById(R.id.ib_route).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the details load, the screen holds exactly these texts in this order, so the list
        // is gone and only the chosen place remains.
        assertEquals(Arrays.asList("周边搜索", "回到医院", "东坡酒家", "495.90米", "延安路210号", "路线"), texts(screen));

        activity.findViewById(R.id.ib_route).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalRouteActivity.class.getName(), route.getComponent().getClassName());
        // Here mPoi is the chosen place's position, not the hospital's.
        assertEquals(30.2625, ((LatLng) route.getParcelableExtra("mPoi")).latitude, 1e-9);
        assertEquals("杭州市", route.getStringExtra("city"));
    }

    @Test
    public void nothingFoundSaysSo() throws Exception {
        // No results come back for this keyword, so only the toast is checked.
        search("加油站");
        assertEquals("抱歉，未找到结果", latestToast());
    }
}
