/*
 * Lets the user pick a city from two linked lists and finishes with that city's id as an OK
 * result. onCreate builds the views, then shows the loading dialog and asks
 * GetHospitalCitysService to load data; the reply comes back through the handler. An arg1 of -1
 * shows a network-error toast and the retry layout. An arg1 of 0 carries a JSON string: its "pro"
 * array fills provinces, and its "city" object is kept in cityJson, keyed by province id.
 * Selecting a province parses that province's cities out of cityJson and swaps in a new city
 * adapter.
 */
package com.lanrelor.monkey.rubikapp.city;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.pacific.recyclerview.SuperScrollView;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.httpclient.widget.LoadingDialog;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.city.model.ListItemHospitalCity;
import com.lanrelor.monkey.rubikapp.city.model.ListItemHospitalProvince;
import com.lanrelor.monkey.rubikapp.city.utils.GetHospitalCitysService;
import com.lanrelor.monkey.rubikapp.widget.AppHospitalHeaderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class AppHospitalCityActivity extends BaseActivity {

    /**
     * Every message dismisses the dialog first. An arg1 other than -1 or 0 therefore only closes
     * it and leaves the lists unchanged.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
            switch (msg.arg1) {
                case -1:
                    Toaster.showShort(AppHospitalCityActivity.this, "网络异常");
                    emptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    try {
                        // Cleared before parsing so that a retry does not append to an earlier
                        // result. If parsing then throws, the exception is only printed and no new
                        // adapter is set.
                        provinces.clear();
                        JSONObject json = new JSONObject(msg.obj.toString());
                        JSONArray jsonArray = json.optJSONArray("pro");
                        ParseUtils.parseList(provinces, jsonArray, ListItemHospitalProvince.class);
                        // bindCities reads this object later, looking up each province's city
                        // array under the province id. If the "city" key is missing, optJSONObject
                        // leaves this field null.
                        cityJson = json.optJSONObject("city");
                        showProvinces();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    public LinearLayout emptyLayout;
    public Button emptyButton;
    private SuperScrollRecyclerView provinceList;
    private SuperScrollRecyclerView cityList;
    JSONObject cityJson;
    ArrayList<ListItemHospitalProvince> provinces = new ArrayList<>();

    /**
     * The province row that is currently highlighted. It stays null until the first row is bound,
     * and it is shared between the default selection and user taps.
     */
    View selectedView;

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_app_hospital_city_mian);
        initViews();
        // Must follow initViews, because loadCities shows the loadingDialog created there.
        loadCities();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void loadCities() {
        loadingDialog.show();
        GetHospitalCitysService.loadCities(handler);
    }

    private void initViews() {
        new AppHospitalHeaderView(this).setTitle("选择地区");
        provinceList = (SuperScrollRecyclerView) findViewById(R.id.rclv_province);
        ((SuperScrollView) provinceList.findViewById(R.id.sllv)).setVerticalScrollBarEnabled(false);
        cityList = (SuperScrollRecyclerView) findViewById(R.id.rclv_city);
        loadingDialog = new LoadingDialog(this);
        emptyLayout = (LinearLayout) findViewById(R.id.llyt_empty);
        emptyButton = (Button) findViewById(R.id.btn_empty);
        loadingDialog = new LoadingDialog(this);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, AppHospitalCityActivity.class);
                emptyLayout.setVisibility(View.GONE);
                loadingDialog.show();
                GetHospitalCitysService.loadCities(handler);
            }
        });
    }

    private void showProvinces() {
        // Each successful load installs a new province adapter over the same provinces list.
        RecyclerAdapter adapter = new RecyclerAdapter<ListItemHospitalProvince>(this, provinces, R.layout.list_item_app_hospital_province) {
            @Override
            protected void a(final RecyclerAdapterHelper helper, final ListItemHospitalProvince item) {
                helper.a(R.id.tv_name, (CharSequence) item.name).a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, AppHospitalCityActivity.class);
                        // Keeps one row highlighted: the previous row is unselected before the
                        // city list is rebuilt and the tapped row is marked.
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                        }
                        bindCities(helper, item);
                        selectedView = helper.a();
                        selectedView.setSelected(true);
                    }
                });
                // the first province is selected by default
                if (helper.c() == 0) {
                    // Only when nothing is selected yet, so that a later user choice keeps its
                    // highlight and its cities.
                    if (selectedView == null) {
                        selectedView = helper.a();
                        selectedView.setSelected(true);
                        bindCities(helper, item);
                    }
                }
            }

            // Parses the province's entry in cityJson, found under item.id, into a fresh list and
            // replaces the city adapter with it. For example, a tap on the province whose id is
            // "12" shows the array stored under "12".
            private void bindCities(RecyclerAdapterHelper helper, ListItemHospitalProvince item) {
                ArrayList<ListItemHospitalCity> cities = new ArrayList<>();
                ParseUtils.parseList(cities, cityJson.optJSONArray(item.id), ListItemHospitalCity.class);
                showCities(cities);
            }
        };
        provinceList.setAdapter(adapter);
    }

    private void showCities(ArrayList<ListItemHospitalCity> cities) {
        // A new adapter is built for every selection, so the city list always matches the last
        // province chosen.
        RecyclerAdapter adapter = new RecyclerAdapter<ListItemHospitalCity>(this, cities, R.layout.list_item_app_hospital_city) {
            @Override
            protected void a(RecyclerAdapterHelper helper, final ListItemHospitalCity city) {
                helper.a(R.id.tv_name, (CharSequence) city.name);
                helper.a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, AppHospitalCityActivity.class);
                        // Returns the chosen cityId under the "cityId" extra.
                        // AppHospitalListActivity starts this screen with request code 1000 and
                        // reads that same extra.
                        setResult(RESULT_OK, new Intent().putExtra("cityId", city.cityId));
                        finish();
                    }
                });
            }
        };
        cityList.setAdapter(adapter);
    }


    /**
     * Inflates the shared empty-state frame and nests the given layout inside its llyt_main
     * container before making the frame the content view. As a result, the findViewById calls in
     * initViews search both layouts.
     */
    public void setContentLayout(int layoutResID) {
        View empty = FrameLayout.inflate(this, R.layout.layout_http_main_empty, null);
        View view = View.inflate(this, layoutResID, null);
        LinearLayout layout = (LinearLayout) empty.findViewById(R.id.llyt_main);
        layout.addView(view);
        setContentView(empty);
    }
}
