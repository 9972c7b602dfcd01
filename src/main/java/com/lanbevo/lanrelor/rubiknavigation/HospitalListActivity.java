/*
 * Shows the hospitals returned by one paged request, either as a tappable list or, when exactly
 * one comes back, as a detail screen for that hospital. The detail screen loads the hospital's
 * picture and web page and offers three tabs. The floor tab opens a configured web address. The
 * navigation and around tabs first obtain coarse and then fine location permission, and only then
 * open a map or nearby screen. pendingTarget carries the chosen screen across the asynchronous
 * permission callbacks, and hospital, set only in the single-result case, is what the tabs read
 * and pass on.
 */
package com.lanbevo.lanrelor.rubiknavigation;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.bumptech.glide.Glide;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.httpclient.listener.PermissionListener;
import com.lanbevo.lanrelor.httpclient.model.PermissionModel;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubiknavigation.model.NavigationInfoModel;
import com.lanbevo.lanrelor.rubikui.fonts.ui.FontImage;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;
import com.lanbevo.lanrelor.rubikui.widget.ScrollWebView;

import java.util.ArrayList;

@Instrumented
public class HospitalListActivity extends BaseLoadingActivity<ArrayList<NavigationInfoModel>> implements View.OnClickListener {
    SuperScrollRecyclerView recyclerView;
    private HeaderView headerView;
    private ImageView hospitalImage;
    private ScrollWebView webView;
    private LinearLayout navigationTab;
    private LinearLayout floorTab;
    private LinearLayout aroundTab;
    private RelativeLayout navigationList;
    private NavigationInfoModel hospital;
    private ScrollView scrollView;
    /**
     * Written by the permission callbacks in requestLocationPermissions and read by
     * openPendingTarget, which opens the screen that a tab in onClick asked for.
     */
    private Boolean hasCoarseLocationPermission = false;
    private Boolean hasFineLocationPermission = false;
    /**
     * Holds the screen class waiting for permission, or null when nothing waits. onClick sets it,
     * and it is cleared once the screen opens or a permission is denied, so each tap opens at most
     * one screen.
     */
    private Class<?> pendingTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setLoadingContentView(R.layout.layout_activity_navigation_main);
        initViews();
        loadHospitals();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void loadHospitals() {
        // The api code is passed as it stands. Entries under the "list" key are parsed as
        // NavigationInfoModel, the element type that onSuccess receives.
        new RequestPagerBuilder(this).setApi("Z015003").setListParser("list", NavigationInfoModel.class).loadNextPage();
    }


    private void initViews() {
        headerView = new HeaderView(this).setTitleResId(R.string.app_name);
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
        hospitalImage = (ImageView) findViewById(R.id.sqiv_hospital);
        webView = (ScrollWebView) findViewById(R.id.slwb);

        navigationTab = (LinearLayout) findViewById(R.id.ll_navigation_tab);
        floorTab = (LinearLayout) findViewById(R.id.ll_floor_tab);
        aroundTab = (LinearLayout) findViewById(R.id.ll_around_tab);
        navigationList = (RelativeLayout) findViewById(R.id.navigation_list);
        scrollView = (ScrollView) findViewById(R.id.navigation_scrollView);

        navigationTab.setOnClickListener(this);
        floorTab.setOnClickListener(this);
        aroundTab.setOnClickListener(this);

        // Each tab is read by position: child 0 must be a FontImage and child 1 a TextView, or the
        // casts throw. The color state lists let the icon and label colors follow the tab's view
        // state.
        FontImage navigationIcon = (FontImage) navigationTab.getChildAt(0);
        navigationIcon.setTextColor(getResources().getColorStateList(R.color.navigation_tab_icon_selector));
        TextView navigationText = (TextView) navigationTab.getChildAt(1);
        navigationText.setTextColor(getResources().getColorStateList(R.color.navigation_tab_text_selector));

        FontImage floorIcon = (FontImage) floorTab.getChildAt(0);
        floorIcon.setTextColor(getResources().getColorStateList(R.color.navigation_tab_icon_selector));
        TextView floorText = (TextView) floorTab.getChildAt(1);
        floorText.setTextColor(getResources().getColorStateList(R.color.navigation_tab_text_selector));

        FontImage aroundIcon = (FontImage) aroundTab.getChildAt(0);
        aroundIcon.setTextColor(getResources().getColorStateList(R.color.navigation_tab_icon_selector));
        TextView aroundText = (TextView) aroundTab.getChildAt(1);
        aroundText.setTextColor(getResources().getColorStateList(R.color.navigation_tab_text_selector));
    }

    @Override
    public void onSuccess(ArrayList<NavigationInfoModel> results) {
        // Exactly one hospital skips the list and shows its detail screen; an empty list, or two
        // or more hospitals, fall through to the list adapter.
        if (results != null && results.size() == 1) {
            hospital = results.get(0);
            ViewUtils.setGone(navigationList, true);
            ViewUtils.setGone(scrollView, false);
            // The header now shows the hospital's name in place of the app name set in initViews.
            headerView.setTitle(hospital.hospital_name);
            initWebViews();
        } else {
            RecyclerAdapter<NavigationInfoModel> recyclerAdapter = new RecyclerAdapter<NavigationInfoModel>(this,
                    results, new int[]{R.layout.list_item_navigation_hospital}) {
                @Override
                protected void a(RecyclerAdapterHelper helper, final NavigationInfoModel model) {

                    // The logo is loaded and made visible only for a non-empty URL; otherwise the
                    // view is left as the row layout has it.
                    if (model.branch_logo_url != null && model.branch_logo_url.length() > 0) {
                        Glide.with(HospitalListActivity.this).load(model.branch_logo_url)
                                .into((ImageView) helper.a().findViewById(R.id.iv));
                        ViewUtils.setGone(helper.a().findViewById(R.id.iv), false);
                    }

                    helper.a(R.id.tv_name, model.hospital_name).a().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v,HospitalListActivity.class);
                            Intent intent = new Intent(HospitalListActivity.this, HospitalNavigationActivity.class);
                            // The tapped row's model travels to HospitalNavigationActivity under
                            // the "model" extra.
                            intent.putExtra("model", model);
                            HospitalListActivity.this.startActivity(intent);
                        }
                    });
                }
            };
            recyclerView.setAdapter(recyclerAdapter);
        }
    }

    private void initWebViews() {
        // The default picture shows while hospital.pic_url loads.
        Glide.with(this).load(hospital.pic_url).placeholder(R.drawable.res_bg_home_picture_default)
                .into(hospitalImage);

        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches the page from the network on every load. The user agent keeps the
        // default string and appends the marker after two spaces.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "  termtype/rubikui");
        webView.getSettings().setBuiltInZoomControls(true);

        // Loads every link inside this WebView itself and returns true, so links never leave the
        // app.
        WebViewClient homeClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {  //增加监听
                super.onPageFinished(view, url);
                WebViewInstrumentation.webViewPageFinished(HospitalListActivity.class, view);
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(homeClient);
        } else {
            WebViewInstrumentation.setsetWebViewClient(webView, homeClient);
        }
        webView.loadUrl(hospital.hospital_web_url);

        WebViewClient navClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("http://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewInstrumentation.webViewPageFinished(HospitalListActivity.class, view);
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(navClient);
        } else {
            WebViewInstrumentation.setsetWebViewClient(webView, navClient);
        }
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v,this);
        int id = v.getId();
        // The three tabs share this activity as their listener and are told apart by view id.
        if (id == R.id.ll_navigation_tab) {
            // Permission results arrive through callbacks, so the screen to open is remembered
            // and opened from them once both are granted.
            pendingTarget = HospitalMapActivity.class;
            requestLocationPermissions();
        } else if (id == R.id.ll_floor_tab) {
            // A blank or whitespace-only address, such as "  ", trims to length 0 and only shows a
            // toast.
            if (hospital.navigate_web_url != null && hospital.navigate_web_url.trim().length() > 0) {
                startActivity(new Intent(this, HospitalWapActivity.class).putExtra("url", hospital.navigate_web_url));
            } else {
                Toaster.showShort(this, "请先配置楼层导航链接地址");
            }
        } else if (id == R.id.ll_around_tab) {
            // Follows the same permission flow as the navigation tab, but ends at the nearby
            // screen.
            pendingTarget = HospitalNearbyActivity.class;
            requestLocationPermissions();
        }
    }

    private void requestLocationPermissions() {
        // Request codes 1 and 2 keep the two permission results apart. Only one request can be
        // open at a time, so the fine one follows a granted coarse one.
        requestPermission(new PermissionModel(Manifest.permission.ACCESS_COARSE_LOCATION,
                1, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Coarse permission is granted, so the fine request goes out next; the pending
                // screen opens only after that one succeeds too.
                hasCoarseLocationPermission = true;
                requestFineLocationPermission();
            }

            @Override
            public void onPermissionDenied() {
                // A denial at either step ends the flow and drops the pending screen.
                hasCoarseLocationPermission = false;
                onLocationDenied();
            }
        }));
    }

    private void requestFineLocationPermission() {
        requestPermission(new PermissionModel(Manifest.permission.ACCESS_FINE_LOCATION,
                2, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                hasFineLocationPermission = true;
                // Tapping navigation therefore runs: pendingTarget = HospitalMapActivity, coarse
                // granted, fine granted, map opened.
                openPendingTarget();
            }

            @Override
            public void onPermissionDenied() {
                hasFineLocationPermission = false;
                onLocationDenied();
            }
        }));
    }

    private void openPendingTarget() {
        // Both flags and a waiting screen are required. Once a screen opens, pendingTarget is
        // reset, so a later grant callback opens nothing.
        if (pendingTarget != null && hasCoarseLocationPermission && hasFineLocationPermission) {
            // "nvi" is the key HospitalMapActivity reads its hospital from.
            startActivity(new Intent(this, pendingTarget).putExtra("nvi", hospital));
            pendingTarget = null;
        }
    }

    private void onLocationDenied() {
        // The toast appears only while a screen is waiting, so a second denial after the first has
        // cleared it stays silent.
        if (pendingTarget != null) {
            pendingTarget = null;
            Toaster.showShort(this, "请手动设置授予APP地址信息相关权限");
        }
    }
}
