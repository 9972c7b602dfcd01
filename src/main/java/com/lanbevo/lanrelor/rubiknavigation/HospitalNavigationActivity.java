/*
 * Shows a hospital's picture and web page above three tabs that lead to a map screen, a
 * floor-guide web page and a nearby-places screen. The NavigationInfoModel comes from the
 * launching intent's "model" extra or, after recreation, from saved state, and onCreate binds the
 * views before onSuccess fills the picture and page from it. The map and nearby tabs store their
 * destination in pendingTarget and then run a coarse-then-fine location permission chain. Its
 * callbacks either open that screen with the model as the "nvi" extra, or clear the target and
 * show a toast. The floor tab opens HospitalWapActivity directly with the configured floor URL.
 */
package com.lanbevo.lanrelor.rubiknavigation;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.bumptech.glide.Glide;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.listener.PermissionListener;
import com.lanbevo.lanrelor.httpclient.model.PermissionModel;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubiknavigation.model.NavigationInfoModel;
import com.lanbevo.lanrelor.rubikui.fonts.ui.FontImage;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;
import com.lanbevo.lanrelor.rubikui.widget.ScrollRubikWebView;

import org.json.JSONObject;

/**
 * 医院导航首页
 *
 */
@Instrumented
public class HospitalNavigationActivity extends BaseLoadingActivity<NavigationInfoModel> implements View.OnClickListener {
    /**
     * Set by loadModel before initViews reads hospital_name from it, and saved under the key
     * "model" when the activity is recreated.
     */
    NavigationInfoModel navigationInfo;
    private ImageView hospitalImage;
    private ScrollRubikWebView webView;
    private LinearLayout navigationTab, floorTab, aroundTab;

    private final String locationType = "hospital_location";
    /**
     * openPendingTarget starts a screen only when both flags are true; each flag is set by its own
     * permission callback and reset to false on denial.
     */
    private Boolean coarseLocationGranted = false, fineLocationGranted = false;
    /**
     * Screen class waiting for the permission results; null means no tab is waiting, which also
     * keeps onLocationDenied from showing its toast.
     */
    private Class<?> pendingTarget;

    @Override
    protected void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(bundle);
        setLoadingContentView(R.layout.layout_activity_hospital_main);
        // Must run before initViews, which reads the model's hospital name for the header title.
        loadModel(bundle);
        initViews();
        // The model already arrived with the intent or the saved state, so the success path is
        // called directly to load the picture and web page.
        onSuccess(navigationInfo);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * A null bundle means a fresh launch, so the model comes from the intent extra; otherwise the
     * copy written by onSaveInstanceState under the same key is used.
     */
    private void loadModel(Bundle bundle) {
        if (bundle == null) {
            navigationInfo = (NavigationInfoModel) getIntent().getParcelableExtra("model");
        } else {
            navigationInfo = (NavigationInfoModel) bundle.getParcelable("model");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same key that loadModel reads back on recreation.
        bundle.putParcelable("model", navigationInfo);
    }

    /**
     * Each tab's first child is cast to FontImage and its second to TextView, so the layout must
     * keep that child order for the color selectors to apply.
     */
    private void initViews() {
        new HeaderView(this)
                .setTitle(navigationInfo.hospital_name);

        hospitalImage = (ImageView) findViewById(R.id.sqiv_hospital);
        webView = (ScrollRubikWebView) findViewById(R.id.slrwb);
        navigationTab = (LinearLayout) findViewById(R.id.ll_navigation_tab);
        floorTab = (LinearLayout) findViewById(R.id.ll_floor_tab);
        aroundTab = (LinearLayout) findViewById(R.id.ll_around_tab);

        navigationTab.setOnClickListener(this);
        floorTab.setOnClickListener(this);
        aroundTab.setOnClickListener(this);
        ((FontImage) navigationTab.getChildAt(0)).setTextColor(getResources().getColorStateList(R.color.navigation_tab_icon_selector));
        ((TextView)navigationTab.getChildAt(1)).setTextColor(getResources().getColorStateList(R.color.navigation_tab_text_selector));
        ((FontImage) floorTab.getChildAt(0)).setTextColor(getResources().getColorStateList(R.color.navigation_tab_icon_selector));
        ((TextView)floorTab.getChildAt(1)).setTextColor(getResources().getColorStateList(R.color.navigation_tab_text_selector));
        ((FontImage) aroundTab.getChildAt(0)).setTextColor(getResources().getColorStateList(R.color.navigation_tab_icon_selector));
        ((TextView)aroundTab.getChildAt(1)).setTextColor(getResources().getColorStateList(R.color.navigation_tab_text_selector));
    }


    /**
     * Builds a request for API code Z015001 whose parser turns the response JSON into a
     * NavigationInfoModel; loadNextPage sends it.
     */
    private void requestData() {
        new RequestBuilder(this)
                .setApi("Z015001")
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject jsonObject) {
                        return new NavigationInfoModel(jsonObject);
                    }
                })
                .loadNextPage();
    }

    @Override
    public void onSuccess(NavigationInfoModel model) {
        setupWebViews();
    }

    @Override
    public void onClick(View view) {
        // Records the click for crash tracing before dispatching on the view id.
        CrashTrail.getInstance().onClickEventEnter(view,this);
        int id = view.getId();
        if (id == R.id.ll_navigation_tab) {

            // Permission results arrive through callbacks, so the screen to open is remembered
            // and opened from them once both are granted.
            pendingTarget = HospitalMapActivity.class;
            requestLocationPermissions();
        } else if (id == R.id.ll_floor_tab) {
            // A null, empty or whitespace-only URL shows a toast instead of opening the floor
            // page; for example "  " trims to length 0.
            if (navigationInfo.navigate_web_url != null && navigationInfo.navigate_web_url.trim().length() > 0) {
                startActivity(new Intent(this, HospitalWapActivity.class).putExtra("url", navigationInfo.navigate_web_url));
            } else {
                Toaster.showShort(this, "请先配置楼层导航链接地址");
            }
        } else if (id == R.id.ll_around_tab) {
            pendingTarget = HospitalNearbyActivity.class;
            requestLocationPermissions();
        }
    }

    /**
     * The two requests use codes 1 and 2 so each result reaches its own listener; the map and
     * nearby screens open only when both flags are true. Only one request can be open at a time,
     * so the fine one follows a granted coarse one.
     */
    private void requestLocationPermissions(){
        requestPermission(new PermissionModel(Manifest.permission.ACCESS_COARSE_LOCATION, 1, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                coarseLocationGranted = true;
                // Fine location is asked for only after coarse is granted, so a coarse denial ends
                // the chain here.
                requestFineLocationPermission();
            }

            @Override
            public void onPermissionDenied() {
                coarseLocationGranted = false;
                onLocationDenied();
            }
        }));
    }

    private void requestFineLocationPermission(){
        requestPermission(new PermissionModel(Manifest.permission.ACCESS_FINE_LOCATION, 2, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                fineLocationGranted = true;
                // Reaching this callback means coarse was already granted, so both flags are now
                // true and the stored screen can open.
                openPendingTarget();
            }

            @Override
            public void onPermissionDenied() {
                fineLocationGranted = false;
                onLocationDenied();
            }
        }));
    }

    private void openPendingTarget() {
        // pendingTarget is cleared after opening, so a repeated grant callback finds it null and
        // cannot start the screen twice.
        if (pendingTarget != null && coarseLocationGranted && fineLocationGranted) {
            // The target screen reads the model from the "nvi" extra, as HospitalNearbyActivity's
            // loadModel does.
            startActivity(new Intent(this, pendingTarget).putExtra("nvi", navigationInfo));
            pendingTarget = null;
        }
    }

    private void onLocationDenied() {
        // Shows the toast only while a tab is waiting, and clears the target so a later grant
        // cannot open it.
        if (pendingTarget != null) {
            pendingTarget = null;
            Toaster.showShort(this, "请手动设置授予APP地址信息相关权限");
        }
    }

    private void setupWebViews() {
        // Glide shows the default picture until pic_url has loaded, then puts the loaded image
        // into hospitalImage.
        Glide.with(this)
                .load(navigationInfo.pic_url)
                .placeholder(R.drawable.res_bg_home_picture_default)
                .into(hospitalImage);
        // Appending instead of replacing keeps the platform's default user agent text in front of
        // the added marker.
        webView.getWebView().getSettings().setUserAgentString(webView.getWebView().getSettings().getUserAgentString()+ "  termtype/rubikui");
        WebView webView = this.webView.getWebView();
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside the same WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reports the finished page to the monitoring agent together with this activity's
                // class.
                WebViewInstrumentation.webViewPageFinished(HospitalNavigationActivity.class, view);
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            WebViewInstrumentation.setsetWebViewClient((WebView) webView, webViewClient);
        }
        this.webView.getWebView().loadUrl(navigationInfo.hospital_web_url);

        // A WebView holds only one client at a time, so this second client replaces the one set
        // above for all later callbacks.
        WebView webView2 = this.webView.getWebView();
        WebViewClient webViewClient2 = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                // tel: links open the dialer with the number filled in and are not loaded in the
                // page.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    HospitalNavigationActivity.this.startActivity(intent);
                    result = true;
                } else {
                    // Plain http links are handed to an external viewer and not loaded in the
                    // WebView as well.
                    if (url.startsWith("http://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        HospitalNavigationActivity.this.startActivity(intent);
                    }
                    result = url.startsWith("http://") || super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewInstrumentation.webViewPageFinished(HospitalNavigationActivity.class, view);
            }
        };
        if (!(webView2 instanceof WebView)) {
            webView2.setWebViewClient(webViewClient2);
        } else {
            WebViewInstrumentation.setsetWebViewClient((WebView) webView2, webViewClient2);
        }
    }
}
