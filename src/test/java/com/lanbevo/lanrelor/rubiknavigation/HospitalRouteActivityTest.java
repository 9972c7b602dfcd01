/*
 * Tests the route screen's driving, walking and transit plans under native graphics, so views are
 * really measured and drawn. Each activity is opened with the hospital as mPoi and a city, but
 * without a start point. The test steers the location fix through the system property
 * baidu.location, which the transit test sets and tearDown clears. Clicks are followed by idling
 * the main looper so that plan results reach the views before their texts are read.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HospitalRouteActivityTest {

    /**
     * The first hospital's coordinates and the default location fix, which the markers and map
     * bounds are checked against.
     */
    private static final LatLng HOSPITAL = new LatLng(30.2590, 120.1650);
    private static final LatLng HERE = new LatLng(30.2700, 120.1550);

    @After
    public void tearDown() {
        // Clears the property so that a fix set by one test does not carry over into the next.
        System.clearProperty("baidu.location");
    }

    /** Opened from a nearby place: no start given, so the route starts at the location fix. */
    private HospitalRouteActivity open() {
        Intent intent = new Intent().putExtra("mPoi", HOSPITAL).putExtra("city", "杭州市");
        return Robolectric.buildActivity(HospitalRouteActivity.class, intent).setup().get();
    }

    /**
     * Clicks a view and drains the main looper, so any plan search the click starts has shown its
     * result.
     */
    private static void click(HospitalRouteActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drivingWalkingAndTransitPlansWithTheirSteps() throws Exception {
        HospitalRouteActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        // driving: two ways round, the first one's steps in the panel and on the map
        List<String> texts = texts(screen);
        // 方案一 and 方案二 are the two driving plans, and the first plan's steps are listed ending in
        // 到达终点.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("方案一", "方案二", "2公里", "4分钟",
                "我的位置", "向南行驶1223米", "向东行驶960米,到达终点")));
        BaiduMap map = ((MapView) activity.findViewById(R.id.bd_view)).getMap();
        // There is one marker at each end of the route: the start at the fix and the end at the
        // hospital.
        assertEquals(1, map.getMarkersInBounds(new LatLngBounds.Builder().include(HERE).build()).size());
        assertEquals(1, map.getMarkersInBounds(new LatLngBounds.Builder().include(HOSPITAL).build()).size());
        LatLngBounds shown = map.getMapStatus().bound;
        // The camera bounds must take in both ends of the route.
        assertTrue(shown.contains(HERE) && shown.contains(HOSPITAL));

        // Choosing the second plan shows its steps in the reverse direction and marks that plan's
        // view as selected.
        click(activity, R.id.llyt_car_distance2);
        assertTrue(texts(screen).containsAll(Arrays.asList("向东行驶960米", "向南行驶1223米,到达终点")));
        assertTrue(activity.findViewById(R.id.llyt_car_distance2).isSelected());

        click(activity, R.id.tv_walk);
        texts = texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("32分钟", "2公里", "约消耗0千卡",
                "向南步行1223米", "向东步行960米,到达终点", "终点")));
        // Walking offers no plan choice, so the plan labels are gone.
        assertFalse(texts.contains("方案一"));

        click(activity, R.id.tv_bus);
        texts = texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("7路", "7分钟", "步行220米", "12路", "地铁1号线", "14分钟")));
        // The panel animates after the transit results come in, and drawing frames lets its arrow
        // text settle on the down arrow.
        settlePanel(screen);
        assertEquals(activity.getString(R.string.map_arrow_down), ((TextView) activity.findViewById(R.id.ftimg_panel)).getText().toString());

        ((View) viewWithText(screen, "地铁1号线").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        texts = texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("我的位置", "武林广场站", "地铁1号线", "定安路站", "终点")));
        assertFalse(texts.contains("12路"));
    }

    @Test
    public void transitNeedsTheCityAndSomeDistance() throws Exception {
        // a fix without the city: the transit search is not made
        System.setProperty("baidu.location", "30.2700,120.1550");
        // The value is latitude,longitude with an optional city, and a fresh activity is built for
        // each value; without the city, the transit tab only toasts.
        click(open(), R.id.tv_bus);
        assertEquals("未获取到所在城市，无法查询公交路线", latestToast());

        // 110 m from the hospital
        System.setProperty("baidu.location", "30.2600,120.1650,杭州市");
        // A start this close to the end gets the advice to walk instead of a transit search.
        click(open(), R.id.tv_bus);
        assertEquals("起点与终点距离太近，建议步行", latestToast());

        // no stop of this city
        System.setProperty("baidu.location", "30.2700,120.1550,上海市");
        click(open(), R.id.tv_bus);
        assertEquals("抱歉，未找到结果", latestToast());
    }

    /** Draws frames while the clock runs, so that the sliding panel's animation comes to its end. */
    private static void settlePanel(View screen) {
        // The bitmap matches the decor view's laid-out size, and 20 frames of 50 ms give the
        // animation one second of clock.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(new Canvas(bitmap));
        }
    }
}
