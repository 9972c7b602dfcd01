/*
 * Shows a map centred on a location passed in by the caller, searches a fixed box around it for
 * places that match a keyword, and lists the results in a sliding panel. onCreate runs the steps
 * in this order: views, arguments (centre point, search box, list adapter), centre marker,
 * listeners, search client, then the first search. Each page of results is added to the list and
 * drawn as markers. Tapping a row or a marker highlights that place, requests its details and
 * switches the panel from list mode to detail mode, where a route button opens the route screen.
 * Reaching the end of the list requests the next page while hasMorePages is set.
 */
package com.lanbevo.lanrelor.rubiknavigation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.OnMoreListener;
import com.pacific.recyclerview.SuperRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.httpclient.widget.LoadingDialog;
import com.lanbevo.lanrelor.rubiknavigation.model.NavigationInfoModel;
import com.lanbevo.lanrelor.rubiknavigation.overlayutil.PoiOverlay;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class HospitalMapNearBySearchActivity extends BaseActivity {
  /**
   * Modes passed to setPanelMode. Any other value only records the mode and leaves the layout
   * unchanged.
   */
  private static final int MODE_LIST = -1;
  private static final int MODE_DETAIL = -2;

  /**
   * Read in loadArguments under key "nvi". Its latitude and longitude strings give centerPoint,
   * and its city is passed to the route screen.
   */
  NavigationInfoModel navInfo;
  String keyword;

  private BaiduMap baiduMap;
  private PoiSearch poiSearch;
  private RecyclerAdapter<PoiInfo> poiAdapter;
  private SlidingUpPanelLayout slidingPanel;
  private LinearLayout mapPanel;
  private FrameLayout mapFrame;
  private MapView mapView;
  private Dialog loadingDialog;
  private LinearLayout locateButton;
  private ImageButton routeButton;
  private TextView titleText;
  private TextView addressText;
  private TextView distanceText;

  private int panelMode;
  /**
   * Parsed once in loadArguments, falling back to (0, 0) on failure. Used for the centre marker,
   * the search box, map recentring and every distance shown.
   */
  private LatLng centerPoint;
  /**
   * Set by the detail callback and read by the route button. showPoiMarker resets it to null while
   * a new detail request is pending.
   */
  private PoiDetailResult poiDetail;

  private ArrayList<PoiInfo> poiInfos = new ArrayList<PoiInfo>();

  private LinearLayout dragView;
  private TextView searchResultText;
  private SuperRecyclerView poiListView;

  private String searchText;
  private double radius;
  /**
   * Paging state written by onGetPoiResult. After a page loads with more remaining, currentPage
   * already holds the index of the next page to fetch.
   */
  private boolean hasMorePages = false;
  private int currentPage = 0;
  private int lastPage = 0;
  /**
   * Built once around centerPoint. Every search, including later pages, uses this same box.
   */
  private LatLngBounds searchBounds = null;
  /**
   * The single highlight marker for the chosen place, replaced each time showPoiMarker runs.
   */
  private Marker selectedMarker;

  /**
   * Order matters here. loadArguments must run before addCenterMarker and moveMapTo because it
   * sets baiduMap and centerPoint. It must also run before bindListeners, which hands the list the
   * poiAdapter it creates. initPoiSearch must come before startSearch, which uses poiSearch.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
ActivityInfo.startTraceActivity(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_activity_nearby_search);
    initViews();
    loadArguments(savedInstanceState);
    addCenterMarker();
    moveMapTo(centerPoint);
    bindListeners();
    initPoiSearch();
    startSearch();
ActivityInfo.endTraceActivity(getClass().getName());
  }

  private void initViews() {
    HeaderView headerView = new HeaderView(this);
    headerView.setTitleResId(R.string.navigation_periphery);

    loadingDialog = new LoadingDialog(this).setTextResId(R.string.dialog_loading_text);

    slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sllv);
    mapPanel = (LinearLayout) findViewById(R.id.llyt_map);
    mapFrame = (FrameLayout) findViewById(R.id.fyt);
    mapView = (MapView) findViewById(R.id.bd_view);
    locateButton = (LinearLayout) findViewById(R.id.llyt_local);
    routeButton = (ImageButton) findViewById(R.id.ib_route);
    // The route button stays hidden until a place's details arrive.
    ViewUtils.setGone(routeButton, true);
    dragView = (LinearLayout) findViewById(R.id.dragView);
    searchResultText = (TextView) findViewById(R.id.tv_search_result);
    poiListView = (SuperRecyclerView) findViewById(R.id.rclv);

    // The panel anchors at 0.7 of its height, and entering the anchored state recentres the map
    // (see the slide listener).
    slidingPanel.setAnchorPoint(0.7f);

    titleText = (TextView) findViewById(R.id.tv_title);
    distanceText = (TextView) findViewById(R.id.tv_distance);
    addressText = (TextView) findViewById(R.id.tv_address);

    // Needs slidingPanel, found above, because list mode sets its height.
    setPanelMode(MODE_LIST);
  }

  /**
   * Draws one page of search results as markers and sends marker taps to showPoiMarker.
   */
  class MyPoiOverlay extends PoiOverlay {

    public MyPoiOverlay(BaiduMap baiduMap) {
      super(baiduMap);
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
      if (poiResult == null || poiResult.getAllPoi() == null) {
        return null;
      }
      // At most 10 markers are placed on the map
      List<OverlayOptions> markerList = new ArrayList<OverlayOptions>();
      int itemCount = 0;
      for (int i = 0; i < poiResult.getAllPoi().size() && itemCount < 10; i++) {
        // Entries without a location are skipped, but they keep their list index.
        if (poiResult.getAllPoi().get(i).location == null) {
          continue;
        }
        itemCount++;
        Bundle bundle = new Bundle();
        // The stored index is the entry's position in the full result list, not the marker count,
        // so a skipped entry does not shift later markers. onPoiClick looks the entry up by that
        // index. Example: if entry 2 has no location, the third marker stores index 3.
        bundle.putInt("index", i);
        markerList.add(new MarkerOptions().icon(BitmapDescriptorFactory
            .fromResource(R.drawable.ico_map_nearby_poi)).extraInfo(bundle)
            .position(poiResult.getAllPoi().get(i).location));
      }
      return markerList;
    }

    @Override
    public boolean onPoiClick(int i) {
      super.onPoiClick(i);
      PoiInfo info = this.getPoiResult().getAllPoi().get(i);
      showPoiMarker(info);
      // Returning true reports the click as handled.
      return true;
    }
  }

  /**
   * Drawn with zIndex 9. It is re-added after each first-page result because baiduMap.clear()
   * removes all overlays.
   */
  private void addCenterMarker() {
    MarkerOptions ooA =
        new MarkerOptions().position(centerPoint)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map_postion)).zIndex(9)
            .draggable(false).animateType(MarkerOptions.MarkerAnimateType.grow);
    baiduMap.addOverlay(ooA);
  }

  private void bindListeners() {
    locateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, HospitalMapNearBySearchActivity.class);
        // Recentres on the caller's point, not on the selected place, and restores the default box
        // zoom.
        moveMapTo(centerPoint);
      }
    });

    routeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, HospitalMapNearBySearchActivity.class);
        // Passes the selected place's location and the caller's city. The button only becomes
        // visible after the detail callback has set poiDetail.
        startActivity(new Intent(HospitalMapNearBySearchActivity.this,
            HospitalRouteActivity.class)
            .putExtra(HospitalRouteActivity.poiKey, poiDetail.getLocation())
            .putExtra(HospitalRouteActivity.cityKey, navInfo.city));
      }
    });

    slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
      @Override
      public void onPanelSlide(View view, float v) {
      }

      @Override
      public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState panelState,
                    SlidingUpPanelLayout.PanelState panelState2) {
        // Only a change into the anchored state recentres the map. Other state changes and slide
        // offsets are ignored.
        if (panelState2.equals(SlidingUpPanelLayout.PanelState.ANCHORED)) {
          moveMapTo(centerPoint);
        }
      }
    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL,
        false);
    poiListView.setLayoutManager(layoutManager);
    poiListView.setAdapter(poiAdapter);
    poiListView.setOnMoreListener(new OnMoreListener() {
      @Override
      public void a(int i, int i2, int i3) {
        // The list reports reaching its end, and a page is fetched only while the last result said
        // more pages remain.
        if (hasMorePages) {
          loadNextPage();
        }
      }
    });
  }

  private void loadArguments(Bundle savedInstance) {
    // A null bundle means a fresh start, so arguments come from the intent. Otherwise they come
    // from the keys written in onSaveInstanceState.
    if (savedInstance == null) {
      navInfo = getIntent().getParcelableExtra("nvi");
      keyword = getIntent().getStringExtra("word");
    } else {
      navInfo = savedInstance.getParcelable("nvi");
      keyword = savedInstance.getString("word");
    }
    // A null navInfo or a non-numeric coordinate both land in the catch, which leaves the centre
    // at (0, 0) instead of aborting.
    try {
      centerPoint =
          new LatLng(Double.parseDouble(navInfo.latitude),
              Double.parseDouble(navInfo.longitude));
    } catch (Exception e) {
      centerPoint = new LatLng(0.0, 0.0);
    }
    baiduMap = mapView.getMap();
    mapView.showScaleControl(false);
    mapView.showZoomControls(false);
    // Search area: a fixed box around the center point
    LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
    // Example: a centre of (30.0, 120.0) gives corners (30.0081, 120.0088092) and (29.9919,
    // 119.9911908).
    boundBuilder.include(new LatLng(centerPoint.latitude + 0.0081, centerPoint.longitude + 0.0088092));
    boundBuilder.include(new LatLng(centerPoint.latitude + (-0.0081), centerPoint.longitude + (-0.0088092)));
    searchBounds = boundBuilder.build();
    // Each row shows name, address, distance from centerPoint and phone. Tapping a row highlights
    // the place and collapses the panel.
    poiAdapter =
        new RecyclerAdapter<PoiInfo>(this, new int[]{R.layout.list_item_map_nearby_poi}) {
          @Override
          protected void a(RecyclerAdapterHelper helper, final PoiInfo poiInfo) {
            // Distances over 1000 m are shown in the tip2 format as thousandths with two decimals,
            // so 1534.2 becomes "1.53". Otherwise the tip6 format is used, so 850 becomes
            // "850.00". Exactly 1000 gives "1000.00".
            double dd = DistanceUtil.getDistance(centerPoint, poiInfo.location);
            DecimalFormat format = new DecimalFormat(".00");
            helper.a(R.id.tv_title, poiInfo.name)
                .a(R.id.tv_address, poiInfo.address)
                .a(
                    R.id.tv_distance,
                    dd > 1000 ? String.format(a.getString(R.string.map_router_tip2),
                        format.format(dd / 1000) + "") : String.format(
                        a.getString(R.string.map_router_tip6), format.format(dd) + ""))
                .a(R.id.tv_phone, poiInfo.phoneNum).a().setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, HospitalMapNearBySearchActivity.class);
                    showPoiMarker(poiInfo);
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                  }
                });
          }
        };
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match those read in loadArguments.
    outState.putParcelable("nvi", navInfo);
    outState.putString("word", keyword);
  }

  private void moveMapTo(LatLng latLng) {
    // Two animations run. The first pans to the point, and the second fits the same ±0.0081 /
    // ±0.0088092 box around it, which also sets the zoom. For centerPoint this box equals
    // searchBounds.
    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    builder.include(new LatLng(latLng.latitude + 0.0081, latLng.longitude + 0.0088092));
    builder.include(new LatLng(latLng.latitude + (-0.0081), latLng.longitude + (-0.0088092)));
    LatLngBounds bounds = builder.build();
    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
  }

  private void initPoiSearch() {
    poiSearch = PoiSearch.newInstance();
    poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
      @Override
      public void onGetPoiResult(PoiResult poiResult) {
        // The dialog is dismissed for every result, so any error code other than the two handled
        // below ends with no message.
        loadingDialog.dismiss();
        // On a null or not-found result, a toast is shown and the list and map stay as they were.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
          Toaster.showShort(HospitalMapNearBySearchActivity.this,
              R.string.map_router_tip1);
          return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
          currentPage = poiResult.getCurrentPageNum();
          // Page 0 means a new search: map overlays and list are reset, and the summary line is
          // rebuilt from the keyword and total count. Later pages are only appended.
          if (currentPage == 0) {
            baiduMap.clear();
            poiAdapter.e();
            poiAdapter.c(poiResult.getAllPoi());
            ((TextView) findViewById(R.id.tv_search_result)).setText(String.format(
                getString(R.string.map_poi_search_result1), keyword) +
                String.format(getString(R.string.map_poi_search_result),
                    poiResult.getTotalPoiNum() + ""));
          } else {
            poiAdapter.c(poiResult.getAllPoi());
          }

          currentPage = poiResult.getCurrentPageNum();
          // Each page gets its own overlay, and the map's marker click listener is pointed at the
          // newest one.
          MyPoiOverlay overlay = new MyPoiOverlay(baiduMap);
          overlay.setData(poiResult);
          baiduMap.setOnMarkerClickListener(overlay);
          overlay.addToMap();
          // The clear above removed the centre marker, so only on the first page is it re-added
          // and the map recentred.
          if (currentPage == 0) {
            addCenterMarker();
            moveMapTo(centerPoint);
          }
          // Page numbers count from 0, so with 3 pages in total the last page is 2. On that page
          // 3 > 2 + 1 is false, so hasMorePages turns false and no further page is requested.
          if (poiResult.getTotalPageNum() > currentPage + 1) {
            hasMorePages = true;
            currentPage++;
          } else {
            hasMorePages = false;
          }
        }
      }

      @Override
      public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // Stored for the route button. setPanelMode(MODE_DETAIL) then shows that button again
        // after showPoiMarker hid it.
        poiDetail = poiDetailResult;
        setPanelMode(MODE_DETAIL);
        titleText.setText(poiDetailResult.getName());
        addressText.setText(poiDetailResult.getAddress());
        DecimalFormat format = new DecimalFormat(".00");
        // Same distance rule as the list rows: kilometres above 1000 m, metres otherwise.
        double dd = DistanceUtil.getDistance(centerPoint, poiDetailResult.getLocation());
        distanceText.setText(dd > 1000 ? String.format(
            getString(R.string.map_router_tip2), format.format(dd / 1000) + "") : String.format(
            getString(R.string.map_router_tip6), format.format(dd) + ""));
      }

      @Override
      public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

      }
    });
  }

  private void showPoiMarker(PoiInfo info) {

    // Only one highlight marker exists at a time.
    if (selectedMarker != null) {
      selectedMarker.remove();
    }
    setPanelMode(MODE_DETAIL);
    poiDetail = null;
    // Must come after setPanelMode, which shows the route button. It stays hidden until the detail
    // callback supplies poiDetail.
    ViewUtils.setGone(routeButton, true);
    MarkerOptions poiMarker =
        new MarkerOptions().position(info.location)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map_poi)).zIndex(9)
            .draggable(false).animateType(MarkerOptions.MarkerAnimateType.grow);
    selectedMarker = (Marker) baiduMap.addOverlay(poiMarker);
    // The answer arrives asynchronously in onGetPoiDetailResult, which fills the detail texts.
    poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(info.uid));
    moveMapTo(info.location);
  }

  private void startSearch() {
    // A null or empty keyword shows a toast and closes the screen without searching.
    if (keyword == null || "".equals(keyword)) {
      Toaster.showShort(this, R.string.map_search_tip1);
      finish();
      return;
    }
    searchKeyword(keyword);
  }

  private void searchKeyword(String word) {
    // The dialog is dismissed in onGetPoiResult.
    loadingDialog.show();
    // No page number is set here, and onGetPoiResult treats a result whose page number is 0 as a
    // new search.
    poiSearch.searchInBound(new PoiBoundSearchOption().bound(searchBounds)
        .keyword(word));
  }

  private void loadNextPage() {
    if (hasMorePages) {
      // pageNum is currentPage, which onGetPoiResult has already advanced. Example: after page 0
      // of 3 loads, currentPage is 1, so page 1 is requested.
      poiSearch.searchInBound(new PoiBoundSearchOption().bound(searchBounds)
          .keyword(keyword).pageNum(currentPage));
    }
  }

  private void setPanelMode(final int mode) {
    panelMode = mode;
    switch (mode) {
      case MODE_LIST:
        // List mode uses a short panel and dimen_80 bottom padding on the map control container.
        slidingPanel.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.dimen_50));
        findViewById(R.id.rllt_map_control).setPadding(
            0,
            0,
            0,
            getResources().getDimensionPixelSize(R.dimen.dimen_80));
        ViewUtils.setGone(findViewById(R.id.llyt_resultlist), false);
        ViewUtils.setGone(findViewById(R.id.llyt_resultdetail), true);
        ViewUtils.setGone(routeButton, true);
        break;
      case MODE_DETAIL:
        // Detail mode raises both the panel height and the control padding to dimen_130 and shows
        // the route button.
        slidingPanel.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.dimen_130));
        findViewById(R.id.rllt_map_control).setPadding(
            0,
            0,
            0,
            getResources().getDimensionPixelSize(R.dimen.dimen_130));
        ViewUtils.setGone(findViewById(R.id.llyt_resultlist), true);
        ViewUtils.setGone(findViewById(R.id.llyt_resultdetail), false);
        ViewUtils.setGone(routeButton, false);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The map view's lifecycle follows the activity's. Resume, pause and destroy are each
    // forwarded to mapView.
    mapView.onDestroy();
  }

  @Override
  protected void onResume() {
ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
    super.onResume();
    mapView.onResume();
ActivityInfo.endResumeTrace(getClass().getName());
  }

  @Override
  protected void onPause() {
ActivityInfo.pauseActivity(getClass().getName());
    super.onPause();
    mapView.onPause();
  }
}
