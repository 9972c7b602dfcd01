/*
 * Plans driving, walking and transit routes from the user's position to a target point on a Baidu
 * map, and lists the route steps in a sliding panel. onCreate binds views and builds four list
 * adapters. It then reads the start, target and city from the intent or saved state, and sets up
 * the map and a repeating location client. When no start was passed in, the first usable location
 * fix runs the same route-search setup. Tab clicks call searchRoute, which sends an asynchronous
 * RoutePlanSearch request. The result listener fills the panel, swaps the matching adapter into
 * the shared routeList and draws an overlay on a cleared map. Location fixes and compass changes
 * both feed one MyLocationData.Builder that drives the position marker.
 */
package com.lanbevo.lanrelor.rubiknavigation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.httpclient.widget.LoadingDialog;
import com.lanbevo.lanrelor.rubiknavigation.model.RouterLineBusModel;
import com.lanbevo.lanrelor.rubiknavigation.model.RouterLineBusWayModel;
import com.lanbevo.lanrelor.rubiknavigation.model.RouterLineCarWayModel;
import com.lanbevo.lanrelor.rubiknavigation.model.RouterLineWalkWayModel;
import com.lanbevo.lanrelor.rubiknavigation.overlayutil.DrivingRouteOverlay;
import com.lanbevo.lanrelor.rubiknavigation.overlayutil.TransitRouteOverlay;
import com.lanbevo.lanrelor.rubiknavigation.overlayutil.WalkingRouteOverlay;
import com.lanbevo.lanrelor.rubikui.fonts.ui.FontImage;
import com.lanbevo.lanrelor.rubikui.utils.OrientationUtils;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * 路线规划activity
 */
@Instrumented
public class HospitalRouteActivity extends BaseActivity {
    /**
     * The values of these keys are the same literals that readIntentArgs and onSaveInstanceState
     * use, so callers that put extras under these constants are read back correctly.
     */
    public static String nowPositionKey = "nowPostion";		// save parameter
    public static String poiKey = "mPoi";
    public static String cityKey = "city";
    public static String fromKey = "from";
    public static String unusedKeyOne = "nvih";
    public static String unusedKeyTwo = "nvip";
    /**
     * Four adapters share the single routeList. Whichever mode last produced results calls
     * setAdapter on it, so only one list is visible at a time.
     */
    RecyclerAdapter<RouterLineWalkWayModel> walkAdapter;
    RecyclerAdapter<RouterLineBusModel> busAdapter;
    RecyclerAdapter<RouterLineCarWayModel> carAdapter;
    RecyclerAdapter<RouterLineBusWayModel> busWayAdapter;
    /**
     * Created in initRouteSearch once a start position exists; searchRoute uses it, and onDestroy
     * destroys it if it is non-null.
     */
    private RoutePlanSearch routeSearch;

    private SuperRecyclerView routeList;

    /**
     * Replaced by every successful driving result. showDrivingRoute reads entries 0 to 2 from it,
     * so an index passed there must exist in the latest result.
     */
    private ArrayList<DrivingRouteLine> drivingRoutes;
    /**
     * distanceTexts, timeTexts and carDistanceLayouts are parallel lists filled in readIntentArgs
     * in slot order 1, 2, 3. Index i in each of them belongs to driving route i.
     */
    private ArrayList<TextView> distanceTexts;
    private ArrayList<TextView> timeTexts;
    private ArrayList<LinearLayout> carDistanceLayouts;

    /**
     * Set when the map is dragged, which also stops location updates. The locate button only
     * restarts the client and recentres the map while this is true.
     */
    private boolean mapTouched = false;
    /**
     * Stays null until the first accepted fix. The orientation listener skips its updates while it
     * is null, so no marker is drawn without a position.
     */
    private MyLocationData myLocationData;
    // 主要的百度地图组件
    private BaiduMap baiduMap;
    private MapView mapView;
    //侧滑面板
    private SlidingUpPanelLayout slidingPanel;

    /**
     * nowPosition is the route start and poiPosition the destination. Both must be non-null before
     * searchRoute sends anything, and nowPosition is overwritten by every accepted location fix.
     */
    LatLng nowPosition;
    LatLng poiPosition;
    /**
     * A box around nowPosition, rebuilt by updateMapBounds after each position change and used by
     * focusMap to set the zoom.
     */
    private LatLngBounds mapBounds;
    //导航底部
    private LinearLayout carRouteLayout;
    private LinearLayout walkRouteLayout;
    private LinearLayout busRouteLayout;
    private TextView carTab;
    private TextView walkTab;
    private TextView busTab;

    private TextView distanceText1;
    private TextView distanceText2;
    private TextView distanceText3;
    private TextView distanceTitle1;
    private TextView distanceTitle2;
    private TextView distanceTitle3;
    private TextView timeText1;
    private TextView timeText2;
    private TextView timeText3;
    private TextView timeText;
    private TextView distanceText;
    private TextView calorieText;
    /**
     * The city may come from the intent or saved state, and every accepted fix overwrites it with
     * the located city. Transit search is only sent when it is non-empty.
     */
    String city;
    private LinearLayout localLayout;
    private LinearLayout carDistanceLayout1;
    private LinearLayout carDistanceLayout2;
    private LinearLayout carDistanceLayout3;

    private OrientationUtils orientationUtils;
    // 定位相关
    private LocationClient locationClient;
    /**
     * Makes focusMap run only on the first accepted fix, so later fixes do not keep pulling the
     * camera back.
     */
    boolean firstFix = true;
    /**
     * Shown before each search and dismissed in every branch of the result callbacks. It is also
     * dismissed when a transit search cannot be sent for lack of a city.
     */
    private Dialog loadingDialog;

    /**
     * One builder is shared by the location listener, which sets latitude and longitude, and the
     * orientation listener, which sets direction. Each build therefore combines the latest values
     * from both sources.
     */
    MyLocationData.Builder locationBuilder;
    String from;

    /**
     * The call order matters. readIntentArgs puts the views found by bindViews into the slot
     * lists. initMap needs mapView and the nowPosition read from the intent. bindListeners needs
     * baiduMap and orientationUtils, which initMap creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_route);
        bindViews();
        initAdapters();
        readIntentArgs(savedInstanceState);
        initMap();
        bindListeners();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * Builds the four row renderers: walking steps, transit route choices, driving steps and the
     * steps of one chosen transit route. Each one picks a layout variant by comparing helper.c()
     * with 0 and getItemCount().
     */
    private void initAdapters() {
        walkAdapter = new RecyclerAdapter<RouterLineWalkWayModel>(this,
                new int[]{R.layout.list_item_router_way}) {
            @Override
            protected void a(final RecyclerAdapterHelper helper,
                             RouterLineWalkWayModel model) {
                helper.a(false);
                FrameLayout fmytWay = (FrameLayout) helper.a(R.id.fmyt_way);
                FrameLayout fmytEnd = (FrameLayout) helper.a(R.id.fmyt_start);//End and start is reversed
                FrameLayout fmytStart = (FrameLayout) helper.a(R.id.fmyt_end);
                TextView tv = (TextView) helper.a(R.id.tv_wayF);

                // Three cases. When helper.c() is 0, only the fmyt_start view is shown. When it
                // equals getItemCount() - 1, only fmyt_end is shown. Every other value shows
                // fmyt_way. For example, with 5 items, values 0 and 4 get the end markers and 1 to
                // 3 get the way layout.
                if (helper.c() == 0) {  //first item
                    ViewUtils.setGone(fmytStart, true);//reversed
                    ViewUtils.setGone(fmytWay, true);
                    ViewUtils.setGone(fmytEnd, false);//reversed
                    tv.setText(model.instructions);
                } else if (helper.c() == getItemCount() - 1) { //last item
                    ViewUtils.setGone(fmytStart, false);//reversed
                    ViewUtils.setGone(fmytWay, true);
                    ViewUtils.setGone(fmytEnd, true);//reversed
                    tv.setText(model.instructions);
                } else {
                    ViewUtils.setGone(fmytWay, false);
                    ViewUtils.setGone(fmytStart, true);//reversed
                    ViewUtils.setGone(fmytEnd, true);//reversed

                    // The upper arrow uses the previous item's direction with type 0, and the
                    // lower arrow uses this item's direction with type 1. An empty direction
                    // leaves the arrow unchanged.
                    if (helper.c() != 1 && !"".equals(a(helper.c() - 1).direction)) {
                        helper.b(R.id.iv_top, getWayIconRes(a(helper.c() - 1).direction, 0));
                    }
                    if (helper.c() != getItemCount() - 2 && !"".equals(model.direction)) {
                        helper.b(R.id.iv_down, getWayIconRes(model.direction, 1));
                    }

                    tv.setText(model.instructions);

                    // The way row right after the first item has no upper arrow, and the row right
                    // before the last item has no lower arrow. With 5 items, the row at 1 loses
                    // iv_top and the row at 3 loses iv_down.
                    if (helper.c() == 1) {
                        ViewUtils.setGone(helper.a(R.id.iv_top), true);
                    }
                    if (helper.c() == getItemCount() - 2) {
                        ViewUtils.setGone(helper.a(R.id.iv_down), true);
                    }
                }
            }
        };

        // Each row is one whole transit route. A click on it swaps the list over to busWayAdapter
        // with that route's steps and draws the route on the map.
        busAdapter = new RecyclerAdapter<RouterLineBusModel>(this,
                new int[]{R.layout.list_item_router_choice}) {
            @Override
            protected void a(final RecyclerAdapterHelper helper,
                             RouterLineBusModel model) {
                helper.a(false);
                // The time shows hours plus minutes only when hours is above 0, otherwise minutes
                // alone. For example, hours 1 and minutes 20 gives both strings joined, and hours
                // 0 gives only the minutes string.
                helper.a(R.id.tv_router, model.vehicleTitles)
                        .a(R.id.tv_walk,
                                String.format(a.getString(R.string.map_router_walk), model.distance + ""))
                        .a(R.id.tv_time, model.hours > 0 ? String.format(a.getString(R.string.map_router_time), model.hours + "") + String.format(a.getString(R.string.map_router_time_m), model.minutes + "") :
                                String.format(a.getString(R.string.map_router_time_m), model.minutes + "")
                        ).a().setOnClickListener(

                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, HospitalRouteActivity.class);
                                // The clicked route is looked up again through d().get(helper.c())
                                // instead of the captured model. The step list is then framed by a
                                // start item and an end item, so busWayAdapter's first and last
                                // rows get the start and end layouts.
                                loadingDialog.show();

                                ArrayList<RouterLineBusWayModel> busAllRoutes = new ArrayList<RouterLineBusWayModel>();

                                RouterLineBusWayModel start = new RouterLineBusWayModel(
                                        getString(R.string.map_router_start));
                                busAllRoutes.add(start);

                                for (TransitRouteLine.TransitStep step : ((RouterLineBusModel) d().get(helper.c())).transitLine.getAllStep()) {
                                    RouterLineBusWayModel m = new RouterLineBusWayModel(step);
                                    busAllRoutes.add(m);
                                }

                                RouterLineBusWayModel end = new RouterLineBusWayModel(
                                        getString(R.string.map_router_end));
                                busAllRoutes.add(end);

                                // Swapping the adapter replaces the list of route choices. Going
                                // back to the choices needs a new transit search from the tab.
                                routeList.setAdapter(busWayAdapter);
                                busWayAdapter.e();//reset
                                busWayAdapter.c(busAllRoutes);

                                ViewUtils.setGone(findViewById(R.id.rlyt_route), false);
                                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                                // The map is cleared after the marker listener is set but before
                                // the overlay adds itself, so only this route is drawn. zoomToSpan
                                // then fits the camera to it.
                                TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
                                baiduMap.setOnMarkerClickListener(overlay);
                                baiduMap.clear();
                                overlay.setData(((RouterLineBusModel) d().get(helper.c())).transitLine);
                                overlay.addToMap();
                                overlay.zoomToSpan();
                                loadingDialog.dismiss();
                            }
                        }
                        );
            }
        };

        // Renders driving steps, with the same three-case layout and arrow rules as walkAdapter.
        // Here the arrows come from exitDirection.
        carAdapter = new RecyclerAdapter<RouterLineCarWayModel>(this,
                new int[]{R.layout.list_item_router_way}) {
            @Override
            protected void a(final RecyclerAdapterHelper helper,
                             RouterLineCarWayModel model) {
                helper.a(false);
                FrameLayout fmytWay = (FrameLayout) helper.a(R.id.fmyt_way);
                ImageView imgTop = (ImageView) helper.a(R.id.iv_top);
                ImageView imgDown = (ImageView) helper.a(R.id.iv_down);
                FrameLayout fmytEnd = (FrameLayout) helper.a(R.id.fmyt_start);//end and start is reversed
                FrameLayout fmytStart = (FrameLayout) helper.a(R.id.fmyt_end);
                TextView tv = (TextView) helper.a(R.id.tv_wayF);

                if (helper.c() == 0) {  //first item
                    ViewUtils.setGone(fmytStart, true);//start and end is reversed
                    ViewUtils.setGone(fmytWay, true);
                    ViewUtils.setGone(fmytEnd, false);//reversed
                    tv.setText(model.instructions);
                } else if (helper.c() == getItemCount() - 1) { //last item
                    ViewUtils.setGone(fmytStart, false);//reversed
                    ViewUtils.setGone(fmytWay, true);
                    ViewUtils.setGone(fmytEnd, true);//reversed
                    tv.setText(model.instructions);
                } else {
                    ViewUtils.setGone(fmytWay, false);
                    ViewUtils.setGone(fmytStart, true);//reversed
                    ViewUtils.setGone(fmytEnd, true);//reversed

                    if (helper.c() != 1 && !"".equals(a(helper.c() - 1).exitDirection)) {
                        imgTop.setImageResource(getWayIconRes(a(helper.c() - 1).exitDirection, 0));
                    }
                    if (helper.c() != getItemCount() - 2 && !"".equals(model.exitDirection)) {
                        imgDown.setImageResource(getWayIconRes(model.exitDirection, 1));
                    }

                    // Middle row text: this step's entrance if it is non-empty. Otherwise the
                    // previous item's exit, and if that is empty too, the previous item's
                    // instructions.
                    if ("".equals(model.entrance)) {
                        if ("".equals(a(helper.c() - 1).exit)) {
                            tv.setText(a(helper.c() - 1).instructions);
                        } else {
                            tv.setText(a(helper.c() - 1).exit);
                        }
                    } else {
                        tv.setText(model.entrance);
                    }

                    if (helper.c() == 1) {
                        ViewUtils.setGone(helper.a(R.id.iv_top), true);
                    }
                    if (helper.c() == getItemCount() - 2) {
                        ViewUtils.setGone(helper.a(R.id.iv_down), true);
                    }

                }
            }
        };

        // Renders the steps of one transit route. The first and last rows use the start/end
        // layout. Each middle row shows either the walking block or the vehicle block, depending
        // on stepType.
        busWayAdapter = new RecyclerAdapter<RouterLineBusWayModel>(this,
                new int[]{R.layout.list_item_router_bus_way}) {
            @Override
            protected void a(final RecyclerAdapterHelper helper,
                             RouterLineBusWayModel model) {
                helper.a(false);
                LinearLayout llytW2b = (LinearLayout) helper.a(R.id.llyt_bus_step_start_end);
                LinearLayout llytW2bE = (LinearLayout) helper.a(R.id.llyt_ico_end);
                LinearLayout llytW2bS = (LinearLayout) helper.a(R.id.llyt_ico_start);
                TextView tv = (TextView) helper.a(R.id.tv_wayF);

                FrameLayout llytB2B = (FrameLayout) helper.a(R.id.llyt_bus_step_bus_subway);
                TextView tvBs = (TextView) helper.a(R.id.tv_way_b_s);
                TextView tvBd = (TextView) helper.a(R.id.tv_way_b_d);
                TextView tvBe = (TextView) helper.a(R.id.tv_way_b_e);

                LinearLayout llytB2W = (LinearLayout) helper.a(R.id.llyt_bus_step_walk);
                TextView tvW = (TextView) helper.a(R.id.tv_way_w);

                // At the first row llyt_ico_start is shown and llyt_ico_end hidden, and the last
                // row swaps them. Both hide the walking and vehicle blocks.
                if (helper.c() == 0) { // first item
                    ViewUtils.setGone(llytB2W, true);
                    ViewUtils.setGone(llytB2B, true);
                    ViewUtils.setGone(llytW2b, false);
                    ViewUtils.setGone(llytW2bE, true);//end and start is reversed!(dang dang dang!!)
                    ViewUtils.setGone(llytW2bS, false);//end and start is reversed!
                    tv.setText(model.text);
                } else if (helper.c() == getItemCount() - 1) { // last item
                    ViewUtils.setGone(llytB2W, true);
                    ViewUtils.setGone(llytB2B, true);
                    ViewUtils.setGone(llytW2b, false);
                    ViewUtils.setGone(llytW2bE, false);//end and start is reversed!(dang dang dang!!)
                    ViewUtils.setGone(llytW2bS, true);//end and start is reversed!
                    tv.setText(model.text);
                } else {
                    // A WAKLING step shows llytB2W with its text. Any other step type shows
                    // llytB2B with entrance, text and exit. Both text views get model.text, but
                    // only one of them is visible.
                    ViewUtils.setGone(llytB2W, TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING.equals(model.stepType) ? false : true);
                    ViewUtils.setGone(llytB2B, TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING.equals(model.stepType) ? true : false);

                    ViewUtils.setGone(llytW2b, true);
                    // BUSLINE gets the bus icon and any other step type gets the subway icon. The
                    // icon is set on both the boarding and alighting lines.
                    tvBs.setCompoundDrawablesWithIntrinsicBounds(a.getResources().getDrawable(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE.equals(model.stepType) ? R.drawable.ico_map_route_bus : R.drawable.ico_map_route_subway), null, null, null);
                    tvBe.setCompoundDrawablesWithIntrinsicBounds(a.getResources().getDrawable(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE.equals(model.stepType) ? R.drawable.ico_map_route_bus : R.drawable.ico_map_route_subway), null, null, null);
                    tvBd.setText(model.text);
                    tvW.setText(model.text);

                    tvBs.setText(model.entrance);
                    tvBe.setText(model.exit);
                }
            }
        };
    }


    /**
     * Maps a direction code to an arrow drawable. "l" selects the left drawables and "r" the right
     * ones. Any other value, null included, selects the font drawables. type 1 selects the variant
     * used for the lower arrow (iv_down), and any other type the one used for the upper arrow
     * (iv_top).
     */
    private int getWayIconRes(String direction, int type) {
        if ("l".equals(direction)) {
            return type == 1 ? R.drawable.ico_map_route_left_up : R.drawable.ico_map_route_left_down;
        } else if ("r".equals(direction)) {
            return type == 1 ? R.drawable.ico_map_route_right_right : R.drawable.ico_map_route_right_down;
        } else {
            return type == 1 ? R.drawable.ico_map_route_font_up : R.drawable.ico_map_route_font_down;
        }
    }


    /**
     * Saved state takes priority over the intent, so a recreated activity keeps the start, target
     * and city it had. After that it builds the three slot lists from the views bound earlier.
     */
    private void readIntentArgs(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            nowPosition = getIntent().getParcelableExtra("nowPostion");
            poiPosition = getIntent().getParcelableExtra("mPoi");
            city = getIntent().getStringExtra("city");
            from = getIntent().getStringExtra("from");

        } else {
            nowPosition = savedInstanceState.getParcelable("nowPostion");
            poiPosition = savedInstanceState.getParcelable("mPoi");
            city = savedInstanceState.getString("city");
            from = savedInstanceState.getString("from");
        }

        // The lists are created here, not in bindViews, so they must only be used after onCreate
        // has called this method.
        distanceTexts = new ArrayList<>();
        timeTexts = new ArrayList<>();
        carDistanceLayouts = new ArrayList<>();

        distanceTexts.add(distanceText1);
        distanceTexts.add(distanceText2);
        distanceTexts.add(distanceText3);

        timeTexts.add(timeText1);
        timeTexts.add(timeText2);
        timeTexts.add(timeText3);

        carDistanceLayouts.add(carDistanceLayout1);
        carDistanceLayouts.add(carDistanceLayout2);
        carDistanceLayouts.add(carDistanceLayout3);
    }

    /**
     * Stores the same four values under the same keys that readIntentArgs reads when
     * savedInstanceState is non-null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("nowPostion", nowPosition);
        outState.putParcelable("mPoi", poiPosition);
        outState.putString("city", city);
        outState.putString("from", from);
    }

    /**
     * Driving (type 0) is the initial mode. It is used both at startup with a known position and
     * on the first location fix.
     */
    private void startDefaultPlan() {
        searchRoute(0);
    }

    private void bindListeners() {

        // Restarts location only after a map drag has stopped it. focusMap then recentres on the
        // last known nowPosition, without waiting for a new fix.
        localLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HospitalRouteActivity.class);
                if (mapTouched) {
                    locationClient.start();
                    focusMap();
                }
            }
        });

        // Only ACTION_MOVE counts as a drag. A tap does not stop location updates or set
        // mapTouched.
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (locationClient != null) {
                        locationClient.stop();
                        mapTouched = true;
                    }
                }
            }
        });

        // Maps the tab views to search types: car to 0, walk to 1, bus to 2. These are the values
        // that searchRoute and selectTab switch on.
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HospitalRouteActivity.class);
                if (v.getId() == R.id.tv_car) {
                    searchRoute(0);
                }
                if (v.getId() == R.id.tv_walk) {
                    searchRoute(1);
                }
                if (v.getId() == R.id.tv_bus) {
                    searchRoute(2);
                }
            }
        };
        carTab.setOnClickListener(tabListener);
        walkTab.setOnClickListener(tabListener);
        busTab.setOnClickListener(tabListener);

        // Each driving slot shows the route with the same index. This relies on drivingRoutes
        // holding that many routes; slots for missing routes are hidden by the driving result
        // handler.
        View.OnClickListener distanceClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HospitalRouteActivity.class);
                if (v.getId() == R.id.llyt_car_distance1) {
                    showDrivingRoute(0);
                }
                if (v.getId() == R.id.llyt_car_distance2) {
                    showDrivingRoute(1);
                }
                if (v.getId() == R.id.llyt_car_distance3) {
                    showDrivingRoute(2);
                }
            }
        };
        carDistanceLayout1.setOnClickListener(distanceClick);
        carDistanceLayout2.setOnClickListener(distanceClick);
        carDistanceLayout3.setOnClickListener(distanceClick);

        // 折叠事件
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // The arrow glyph points down while the panel is anchored or expanded, and up in
                // every other state.
                if (newState.equals(SlidingUpPanelLayout.PanelState.ANCHORED)
                        || newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                    ((FontImage)findViewById(R.id.ftimg_panel)).setText(getString(R.string.map_arrow_down));
                } else {
                    ((FontImage)findViewById(R.id.ftimg_panel)).setText(getString(R.string.map_arrow_up));
                }
            }
        });

        // Compass updates only rotate the marker once a position exists. The direction is written
        // into the shared builder and the marker data is rebuilt.
        orientationUtils
                .setOnOrientationListener(new OrientationUtils.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        if (myLocationData != null) {
                            myLocationData = locationBuilder.direction(x).build();
                            baiduMap.setMyLocationData(myLocationData);
                        }
                    }
                }).start();
    }

    /**
     * Finds every view this activity uses. It must run before readIntentArgs, which reads the
     * distance, time and layout fields set here.
     */
    private void bindViews() {
        new HeaderView(this).setTitleResId(R.string.map_router_title);
        carTab = (TextView) findViewById(R.id.tv_car);
        walkTab = (TextView) findViewById(R.id.tv_walk);
        busTab = (TextView) findViewById(R.id.tv_bus);

        mapView = (MapView) findViewById(R.id.bd_view);
        localLayout = (LinearLayout) findViewById(R.id.llyt_local);

        carRouteLayout = (LinearLayout) findViewById(R.id.llyt_car_route);
        busRouteLayout = (LinearLayout) findViewById(R.id.llyt_bus_route);

        carDistanceLayout1 = (LinearLayout) findViewById(R.id.llyt_car_distance1);
        distanceText1 = (TextView) findViewById(R.id.tv_distance1);

        carDistanceLayout2 = (LinearLayout) findViewById(R.id.llyt_car_distance2);
        distanceText2 = (TextView) findViewById(R.id.tv_distance2);
        carDistanceLayout3 = (LinearLayout) findViewById(R.id.llyt_car_distance3);
        distanceText3 = (TextView) findViewById(R.id.tv_distance3);

        distanceTitle1 = (TextView) findViewById(R.id.tv_distance1_title);
        distanceTitle2 = (TextView) findViewById(R.id.tv_distance2_title);
        distanceTitle3 = (TextView) findViewById(R.id.tv_distance3_title);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sllv);

        // The dialog is created once here and reused for every search.
        loadingDialog = new LoadingDialog(this).setTextResId(R.string.dialog_loading_text);

        timeText1 = (TextView) findViewById(R.id.tv_time1);
        timeText2 = (TextView) findViewById(R.id.tv_time2);
        timeText3 = (TextView) findViewById(R.id.tv_time3);

        walkRouteLayout = (LinearLayout) findViewById(R.id.llyt_walk_route);
        timeText = (TextView) findViewById(R.id.tv_time);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        calorieText = (TextView) findViewById(R.id.tv_cal);

        routeList = (SuperRecyclerView) findViewById(R.id.lv_slide);
    }

    /**
     * Sets up the map and starts location. With a start position already known, it prepares route
     * search and runs the driving search at once; otherwise the first accepted location fix does
     * it.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        // NORMAL mode draws the position marker without moving the camera. Recentring is left to
        // focusMap.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, null));

        mapView.showScaleControl(false);
        mapView.showZoomControls(false);

        orientationUtils = new OrientationUtils(this);

        drivingRoutes = new ArrayList<>();
        startLocation();

        // The same five steps run in the location listener when nowPosition is null, so exactly
        // one of the two paths starts the first search.
        if (nowPosition != null) {
            updateMapBounds();
            initRouteSearch();
            startDefaultPlan();
            locationBuilder = new MyLocationData.Builder();
            carTab.setSelected(true);
        }
        orientationUtils = new OrientationUtils(this);
    }

    /**
     * Enables the position layer and starts a repeating location client. Its listener updates
     * nowPosition, city and the marker on every usable fix.
     */
    private void startLocation() {
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locationClient = new LocationClient(getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode with bd09ll coordinates, which match the map. A fix is requested
        // every 1000 ms, and address lookup is enabled so getCity can give the city for transit
        // search.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // 注册位置监听器
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdlocation) {
                // Only GPS, network and offline fix types are accepted. Any other result type
                // returns before any state changes.
                int locType = bdlocation.getLocType();
                if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                        && locType != BDLocation.TypeOffLineLocation) {
                    return;
                }
                // This branch runs only when the intent gave no start. It also creates
                // locationBuilder, which is used just below.
                if (nowPosition == null) {
                    nowPosition = new LatLng(bdlocation.getLatitude(), bdlocation.getLongitude());
                    updateMapBounds();
                    initRouteSearch();
                    startDefaultPlan();
                    locationBuilder = new MyLocationData.Builder();
                    carTab.setSelected(true);
                }
                // Every accepted fix moves the route start, but routes already shown are not
                // searched again until a tab is clicked.
                nowPosition = new LatLng(bdlocation.getLatitude(), bdlocation.getLongitude());
                updateMapBounds();

                // The located city replaces any city from the intent, so the next transit search
                // uses where the user is now.
                city = bdlocation.getCity();
                myLocationData = locationBuilder.latitude(bdlocation.getLatitude())
                        .longitude(bdlocation.getLongitude()).build();
                baiduMap.setMyLocationData(myLocationData);

                // After the first recentre, only the locate button recentres the map.
                if (firstFix) {
                    focusMap();
                    firstFix = false;
                }
            }
        });

        locationClient.start();

    }

    /**
     * Creates the search object and one listener for all route types. Each handler shows the
     * panel, fills routeList and draws an overlay on success, shows a toast otherwise, and always
     * dismisses the loading dialog.
     */
    private void initRouteSearch() {
        routeSearch = RoutePlanSearch.newInstance();
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // Only the first walking route line is used, both for the summary and for the step
                // list.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    setPanelShown(true);

                    // The distance is divided by 1000 in integer arithmetic, so it shows whole
                    // kilometres: 2500 becomes 2.
                    timeText.setText(formatDuration(result.getRouteLines().get(0).getDuration()));
                    distanceText.setText(String.format(getString(R.string.map_router_tip2), (result.getRouteLines().get(0).getDistance()) / 1000 + ""));
                    // The division runs before the multiplication, in integers. A duration of 5400
                    // gives 1 * 255 = 255, and any duration under 3600 gives 0.
                    calorieText.setText(String.format(getString(R.string.map_router_tip3), result.getRouteLines().get(0).getDuration() / 3600 * 255 + ""));

                    ArrayList<RouterLineWalkWayModel> walkAllRoutes = new ArrayList<RouterLineWalkWayModel>();

                    RouterLineWalkWayModel start = new RouterLineWalkWayModel(
                            getString(R.string.map_router_start));
                    walkAllRoutes.add(start);
                    for (WalkingRouteLine.WalkingStep w : result.getRouteLines().get(0).getAllStep()) {
                        RouterLineWalkWayModel m = new RouterLineWalkWayModel(HospitalRouteActivity.this,
                                w);

                        walkAllRoutes.add(m);
                    }
                    RouterLineWalkWayModel end = new RouterLineWalkWayModel(
                            getString(R.string.map_router_end));
                    walkAllRoutes.add(end);

                    // Start and end items frame the steps, so walkAdapter's first and last rows
                    // get the end-marker layouts.
                    routeList.setAdapter(walkAdapter);
                    walkAdapter.e();////reset
                    walkAdapter.c(walkAllRoutes);

                    // draw walk line
                    WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
                    // The map is cleared after the marker listener is set but before the overlay
                    // is added, so the previous mode's route is removed.
                    baiduMap.setOnMarkerClickListener(overlay);
                    baiduMap.clear();
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();

                } else {
                    Toaster.showShort(HospitalRouteActivity.this, R.string.map_router_tip1);
                }
                loadingDialog.dismiss();

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
                // Transit results only fill the list of route choices. Nothing is drawn until a
                // choice is clicked in busAdapter.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    setPanelShown(true);

                    ArrayList<RouterLineBusModel> resultInfo = new ArrayList<RouterLineBusModel>();
                    for (TransitRouteLine line : result.getRouteLines()) {
                        resultInfo.add(new RouterLineBusModel(line));
                    }

                    routeList.setAdapter(busAdapter);

                    busAdapter.e();////reset
                    busAdapter.c(resultInfo);

                    // The panel is fully expanded so the list of choices is visible at once.
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                } else if (result.error
                        .equals(SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY)) {
                    // Two known errors get their own messages: transit between two cities is not
                    // supported, and start and end are too close. Every other error shows the
                    // generic message.
                    Toaster.showShort(getApplicationContext(), R.string.bus_no_data);
                } else if (result.error.equals(SearchResult.ERRORNO.ST_EN_TOO_NEAR)) {
                    Toaster.showShort(getApplicationContext(), R.string.bus_too_close);
                } else {
                    Toaster.showShort(HospitalRouteActivity.this, R.string.map_router_tip1);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // The driving handler shows the first route, fills up to three slot summaries and
                // hides slots beyond the number of routes returned.
                if (SearchResult.ERRORNO.NO_ERROR.equals(result.error)) {
                    setPanelShown(true);
                    // The routes replace the previous driving result, so the slot clicks and
                    // showDrivingRoute index into this list from now on.
                    drivingRoutes = (ArrayList<DrivingRouteLine>) result.getRouteLines();
                    if (drivingRoutes.size() > 0) {
                        ViewUtils.setGone(carRouteLayout, false);
                        // Up to three options are filled. For fewer routes, get(i) throws and the
                        // catch hides that slot.
                        for (int i = 0; i < 3; i++) {
                            try {
                                distanceTexts.get(i).setText(String.format(getString(R.string.map_router_tip2), drivingRoutes.get(i).getDistance() / 1000 + ""));
                                timeTexts.get(i).setText(formatDuration(drivingRoutes.get(i).getDuration()));
                                ViewUtils.setGone(carDistanceLayouts.get(i), false);
                            } catch (Exception e) {
                                ViewUtils.setGone(carDistanceLayouts.get(i), true);
                            }
                        }
                    }
                    // Route 0 is drawn and listed by default, and its slot is highlighted.
                    showDrivingRoute(0);
                } else {
                    Toaster.showShort(HospitalRouteActivity.this, R.string.map_router_tip1);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {

            }

        };
        routeSearch.setOnGetRoutePlanResultListener(listener);
    }

    /**
     * First pans to nowPosition, then animates to mapBounds. The second animation sets the final
     * zoom around that same point.
     */
    private void focusMap() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory
                .newLatLng(nowPosition));

        baiduMap.animateMapStatus(MapStatusUpdateFactory
                .newLatLngBounds(mapBounds));
    }

    /**
     * Starts one search type: 0 driving, 1 walking, 2 transit. The result comes back
     * asynchronously in the listener from initRouteSearch, which also dismisses the dialog shown
     * here.
     */
    private void searchRoute(int type) {
        // If either position is missing, nothing is sent and only a toast is shown. Before the
        // first location fix, tab clicks end here.
        if (nowPosition != null && poiPosition != null && type >= 0) {
            loadingDialog.show();
            selectTab(type);
            PlanNode startNode = PlanNode.withLocation(nowPosition);
            PlanNode endNode = PlanNode.withLocation(poiPosition);
            // This runs after selectTab, so the panel height selectTab set is replaced by 0 until
            // a result handler calls setPanelShown(true).
            setPanelShown(false);
            switch (type) {
                case 0:
                    routeSearch.drivingSearch(new DrivingRoutePlanOption()
                            .from(startNode).to(endNode));
                    ViewUtils.setGone(walkRouteLayout, true);
                    ViewUtils.setGone(carRouteLayout, false);
                    ViewUtils.setGone(busRouteLayout, true);
                    break;
                case 1:
                    routeSearch.walkingSearch(new WalkingRoutePlanOption()
                            .from(startNode).to(endNode));
                    ViewUtils.setGone(walkRouteLayout, false);
                    ViewUtils.setGone(carRouteLayout, true);
                    ViewUtils.setGone(busRouteLayout, true);
                    break;
                case 2:
                    // Transit search needs a non-empty city. Without one, no search is sent and
                    // the loading dialog already shown is closed.
                    if (city != null && !"".equals(city)) {
                        routeSearch.transitSearch(new TransitRoutePlanOption()
                                .from(startNode).city(city).to(endNode));
                        ViewUtils.setGone(walkRouteLayout, true);
                        ViewUtils.setGone(carRouteLayout, true);
                        ViewUtils.setGone(busRouteLayout, false);
                    } else {
                        Toaster.showShort(this, R.string.map_router_tip5);
                        loadingDialog.dismiss();
                    }
                    break;
            }
        } else {
            Toaster.showShort(this, R.string.map_router_tip4);
        }
    }

    /**
     * Marks only the chosen tab as selected and sets the panel height and rlyt_route visibility
     * for that mode.
     */
    private void selectTab(int index) {
        resetTabs();
        switch (index) {
            case 0:
                // getMeasuredHeight is 0 until rlyt_route has been measured, so the value depends
                // on whether layout has happened yet.
                slidingPanel.setPanelHeight(findViewById(R.id.rlyt_route).getMeasuredHeight());
                carTab.setSelected(true);
                ViewUtils.setGone(findViewById(R.id.rlyt_route), false);
                break;
            case 1:
                slidingPanel.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.dimen_50));
                walkTab.setSelected(true);
                ViewUtils.setGone(findViewById(R.id.rlyt_route), false);
                break;
            case 2:
                slidingPanel.setPanelHeight(findViewById(R.id.llyt_bus_route).getHeight());
                busTab.setSelected(true);
                // Transit hides rlyt_route, which busAdapter's click handler shows again once a
                // route is chosen.
                ViewUtils.setGone(findViewById(R.id.rlyt_route), true);
                break;
        }
    }

    /**
     * Clears the selection on all three tabs and hides ib_route before selectTab marks one tab.
     */
    private void resetTabs() {
        carTab.setSelected(false);
        busTab.setSelected(false);
        walkTab.setSelected(false);
        ViewUtils.setGone(findViewById(R.id.ib_route), true);
    }

    /**
     * Returns all three driving slots to unselected colours, so showDrivingRoute can then
     * highlight exactly one.
     */
    private void resetDistanceTabs() {
        carDistanceLayout1.setSelected(false);
        carDistanceLayout2.setSelected(false);
        carDistanceLayout3.setSelected(false);

        distanceTitle1.setTextColor(getResources().getColor(R.color.text_date));
        distanceTitle2.setTextColor(getResources().getColor(R.color.text_date));
        distanceTitle3.setTextColor(getResources().getColor(R.color.text_date));
        distanceText1.setTextColor(getResources().getColor(R.color.text_content));
        distanceText2.setTextColor(getResources().getColor(R.color.text_content));
        distanceText3.setTextColor(getResources().getColor(R.color.text_content));
        timeText1.setTextColor(getResources().getColor(R.color.text_content));
        timeText2.setTextColor(getResources().getColor(R.color.text_content));
        timeText3.setTextColor(getResources().getColor(R.color.text_content));
    }

    /**
     * Draws driving route index on a cleared map, lists its steps in carAdapter and highlights the
     * matching slot. index must be a valid position in drivingRoutes.
     */
    private void showDrivingRoute(int index) {
        resetDistanceTabs();

        // Clearing first removes both the previous driving overlay and any walking or transit
        // overlay.
        baiduMap.clear();
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(drivingRoutes.get(index));
        overlay.addToMap();
        overlay.zoomToSpan();

        // Only a start item is added, with no end item. carAdapter's last row, which gets the
        // end-marker layout, is therefore the final driving step.
        ArrayList<RouterLineCarWayModel> carAllRoutes = new ArrayList<RouterLineCarWayModel>();

        RouterLineCarWayModel start = new RouterLineCarWayModel(
                getString(R.string.map_router_start));
        carAllRoutes.add(start);
        for (DrivingRouteLine.DrivingStep w : drivingRoutes.get(index).getAllStep()) {
            RouterLineCarWayModel m = new RouterLineCarWayModel(HospitalRouteActivity.this,
                    w);
            carAllRoutes.add(m);
        }
        routeList.setAdapter(carAdapter);
        carAdapter.e();////reset
        carAdapter.c(carAllRoutes);

        // Only indexes 0 to 2 have a slot to highlight. Any other index still draws the route, but
        // leaves every slot unselected.
        switch (index) {
            case 0:
                carDistanceLayout1.setSelected(true);
                distanceTitle1.setTextColor(getResources().getColor(android.R.color.white));
                distanceText1.setTextColor(getResources().getColor(android.R.color.white));
                timeText1.setTextColor(getResources().getColor(android.R.color.white));
                break;
            case 1:
                carDistanceLayout2.setSelected(true);
                distanceTitle2.setTextColor(getResources().getColor(android.R.color.white));
                distanceText2.setTextColor(getResources().getColor(android.R.color.white));
                timeText2.setTextColor(getResources().getColor(android.R.color.white));
                break;
            case 2:
                carDistanceLayout3.setSelected(true);
                distanceTitle3.setTextColor(getResources().getColor(android.R.color.white));
                distanceText3.setTextColor(getResources().getColor(android.R.color.white));
                timeText3.setTextColor(getResources().getColor(android.R.color.white));
                break;

        }
    }

    /**
     * Splits seconds into whole hours and the leftover minutes, rounded down. 5400 gives 1 hour
     * and 30 minutes; 3599 gives 0 hours, so only "59" minutes is shown.
     */
    private String formatDuration(int duration) {
        int hour = (int) (duration / (double) 3600);
        int minu = (int) (((duration / (double) 3600) - hour) * 60);
        return hour > 0 ? String.format(getString(R.string.map_router_time), hour + "") + String.format(getString(R.string.map_router_time_m), minu + "") :
                String.format(getString(R.string.map_router_time_m), minu + "");
    }

    /**
     * Builds a box from two corners offset from nowPosition by ±0.0081 latitude and ±0.0088092
     * longitude. At latitude 30.0, the box runs from 29.9919 to 30.0081. nowPosition must be
     * non-null.
     */
    private void updateMapBounds() {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        b.include(new LatLng(nowPosition.latitude + 0.0081, nowPosition.longitude
                + 0.0088092));
        b.include(new LatLng(nowPosition.latitude - 0.0081, nowPosition.longitude
                - 0.0088092));
        mapBounds = b.build();
    }

    /**
     * Height 0 hides the collapsed panel while a search is running. Results restore it to
     * dimen_130.
     */
    private void setPanelShown(boolean shown) {
        if (!shown) {
            slidingPanel.setPanelHeight(0);
        } else {
            slidingPanel.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.dimen_130));
        }
    }

    /**
     * Tears down the location client, the search object, the map view and the orientation
     * listener. The null checks cover the case where no start position ever arrived, which leaves
     * routeSearch unset.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is stopped here, before the map view is destroyed.
        if (locationClient != null) {
            locationClient.stop();
        }
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        mapView.onDestroy();
        if (orientationUtils != null) {
            orientationUtils.stop();
        }
    }

    /**
     * The map view and the orientation listener must follow the activity lifecycle. They resume
     * here and pause in onPause.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(),this.getClass().getName());
        super.onResume();
        mapView.onResume();
        if (orientationUtils != null) {
            orientationUtils.start();
        }
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    /**
     * Stops compass updates while the activity is in the background. onResume starts them again.
     */
    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        mapView.onPause();
        if (orientationUtils != null) {
            orientationUtils.stop();
        }
    }

}
