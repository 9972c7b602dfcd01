/*
 * Shows one hospital on a map along with the user's distance to it. The hospital comes from the
 * "nvi" extra, or from saved state after recreation, and its latitude and longitude place a marker
 * and frame the camera. A location client then takes the first usable fix, writes the distance in
 * metres or kilometres, and stops itself. The route button hands the current position, hospital
 * position and city to HospitalRouteActivity. onCreate's order matters: the model is read before
 * views show its name, and the map is set up before the location listener reframes it.
 */
package com.lanbevo.lanrelor.rubiknavigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.rubiknavigation.model.NavigationInfoModel;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.text.DecimalFormat;

@Instrumented
public class HospitalMapActivity extends BaseActivity {
    NavigationInfoModel navigationInfo;
    private MapView mapView;
    private BaiduMap baiduMap;
    private LinearLayout locationLayout;
    private TextView nameView;
    private TextView distanceView;
    private ImageButton routeButton;

    private LocationClient locationClient;
    private LatLng currentLocation;
    private LatLng hospitalLocation;
    private double distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_location);
        loadNavigationInfo(savedInstanceState);
        initViews();
        initMap();
        startLocation();
        setListeners();
        ActivityInfo.endTraceActivity(getClass().getName());
    }


    /**
     * A fresh start reads the launching intent; after recreation, the copy saved in
     * onSaveInstanceState is used instead.
     */
    private void loadNavigationInfo(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            navigationInfo = getIntent().getParcelableExtra("nvi");
        } else {
            navigationInfo = savedInstanceState.getParcelable("nvi");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("nvi", navigationInfo);
    }

    private void setListeners() {
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,HospitalMapActivity.class);
                moveCameraToHospital();
            }
        });
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,HospitalMapActivity.class);
                // currentLocation stays null until the first accepted fix, and is passed as null
                // if the button is tapped earlier.
                startActivity(new Intent(HospitalMapActivity.this, HospitalRouteActivity.class)
                        .putExtra(HospitalRouteActivity.nowPositionKey, currentLocation)
                        .putExtra(HospitalRouteActivity.poiKey, hospitalLocation)
                        .putExtra(HospitalRouteActivity.cityKey, navigationInfo.city));
            }
        });
    }

    private void initViews() {
        new HeaderView(this).setTitleResId(R.string.navigation_title);
        mapView = (MapView) findViewById(R.id.bd_view);
        locationLayout = (LinearLayout) findViewById(R.id.llyt_local);
        nameView = (TextView) findViewById(R.id.tv_name);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        routeButton = (ImageButton) findViewById(R.id.ib_route);
        nameView.setText(navigationInfo.hospital_name);

    }

    private void initMap() {
        // A missing or non-numeric coordinate makes parseDouble throw (NullPointerException for
        // null, NumberFormatException otherwise), and the marker falls back to 0,0.
        try {
            hospitalLocation = new LatLng(Double.parseDouble(navigationInfo.latitude),
                    Double.parseDouble(navigationInfo.longitude));
        } catch (Exception ex) {
            hospitalLocation = new LatLng(0, 0);
        }

        baiduMap = mapView.getMap();
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        MarkerOptions marker = new MarkerOptions().position(hospitalLocation)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map_postion)).zIndex(9)
                .draggable(false);
        baiduMap.addOverlay(marker);
        moveCameraToHospital();
    }

    private void moveCameraToHospital() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Frames a small box by adding and subtracting the fixed offsets around the hospital. For
        // example, a hospital at 30.0, 120.0 gives corners near 30.0000729, 120.0000793 and
        // 29.9999271, 119.9999207.
        builder.include(new LatLng(hospitalLocation.latitude + 7.29e-05, hospitalLocation.longitude + 7.928279999999999e-05));
        builder.include(new LatLng(hospitalLocation.latitude - 7.29e-05, hospitalLocation.longitude - 7.928279999999999e-05));
        // Centres the map first, then fits the box, so the bounds update is the last one issued.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(hospitalLocation));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Fixes come in bd09ll coordinates and are compared with hospitalLocation exactly as
        // parsed, with no conversion.
        option.setCoorType("bd09ll");
        option.setScanSpan(50000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                int locType = location.getLocType();
                // Only GPS, network and offline fixes count; any other type returns early and
                // leaves the client running.
                if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                        && locType != BDLocation.TypeOffLineLocation) {
                    return;
                }
                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                if (currentLocation != null) {
                    // Only one fix is needed; the client is stopped after the first valid fix.
                    locationClient.stop();
                    // DistanceUtil gives the distance in metres.
                    distance = DistanceUtil.getDistance(hospitalLocation, currentLocation);
                    DecimalFormat format = new DecimalFormat(".00");
                    // Over 1000 m, the value is shown in kilometres with tip2, so 2345.6 gives
                    // "2.35". Otherwise it is shown in metres with tip6, so 850 gives "850.00".
                    // The ".00" pattern drops a leading zero, so 0.4 m shows as ".40".
                    distanceView.setText(distance > 1000 ? String.format(getString(R.string.map_router_tip2), format.format(distance / 1000) + "")
                            : String.format(getString(R.string.map_router_tip6), format.format(distance) + ""));
                }
                // Reached only for an accepted fix, so each accepted fix reframes the camera on
                // the hospital.
                moveCameraToHospital();
                locationClient.stop();
            }
        });
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and releases the map before the activity is torn down.
        locationClient.stop();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        // Passes resume and pause on to the map view along with the activity's own.
        mapView.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        mapView.onPause();
        super.onPause();
    }
}
