/*
 * Opens the hospital map screen with the first hospital of the server data under the extra nvi. It
 * then checks the marker, the camera target, the name, the distance text and the intent that opens
 * the route. The expected distance is computed with DistanceUtil from the location fix below and
 * formatted as kilometres with two decimals, so the text must match exactly.
 */
package com.lanbevo.lanrelor.rubiknavigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HospitalMapActivityTest {

    @Test
    public void showsTheHospitalHowFarItIsAndOpensTheRoute() throws Exception {
        Intent intent = new Intent().putExtra("nvi", NavigationTestData.hospital(0));
        HospitalMapActivity activity = Robolectric.buildActivity(HospitalMapActivity.class, intent).setup().get();

        // These must equal the first hospital's coordinates in the server data, because the marker
        // and the map centre are checked against them.
        LatLng hospital = new LatLng(30.2590, 120.1650);
        BaiduMap map = ((MapView) activity.findViewById(R.id.bd_view)).getMap();
        // Bounds built from a single point contain only that point, so exactly one marker must sit
        // at the hospital.
        LatLngBounds atHospital = new LatLngBounds.Builder().include(hospital).build();
        assertEquals(1, map.getMarkersInBounds(atHospital).size());
        assertEquals(hospital.latitude, map.getMapStatus().target.latitude, 1e-9);
        assertEquals("市第一人民医院", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // the stand-in location client's default fix
        LatLng here = new LatLng(30.2700, 120.1550);
        // DistanceUtil returns metres, which are divided by 1000 and formatted with %.2f, so about
        // 1500 m reads as 1.50公里.
        String km = String.format("%.2f公里", DistanceUtil.getDistance(hospital, here) / 1000);
        assertEquals(km, ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());

        activity.findViewById(R.id.ib_route).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalRouteActivity.class.getName(), route.getComponent().getClassName());
        // The route intent carries the current fix as nowPostion and the hospital as mPoi, keys
        // spelled as the activity reads them.
        assertEquals(here.longitude, ((LatLng) route.getParcelableExtra("nowPostion")).longitude, 1e-9);
        assertEquals(hospital.latitude, ((LatLng) route.getParcelableExtra("mPoi")).latitude, 1e-9);
        assertEquals("杭州市", route.getStringExtra("city"));
    }
}
