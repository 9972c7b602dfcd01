/*
 * Lists hospitals to choose from, either for one city or, when no city id is known, as a general
 * list. A tapped hospital becomes the current one before the home screen opens. The city id comes
 * from the launching intent or from saved state. When UserConfig.passwordReset is set, a header
 * button opens AppHospitalCityActivity, and its result replaces the city id and triggers a reload.
 * GetHospitalService replies through the handler with arg1 -1 for a network error or 0 for a JSON
 * array of hospitals. Those hospitals are turned into rows, and the loading dialog closes once
 * they are shown.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bumptech.glide.Glide;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.httpclient.widget.LoadingDialog;
import com.lanbevo.lanrelor.rubikui.utils.ActivityUtils;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.base.RubikApplication;
import com.lanrelor.monkey.rubikapp.base.UserConfig;
import com.lanrelor.monkey.rubikapp.city.model.ListItemHospitalSelect;
import com.lanrelor.monkey.rubikapp.city.utils.CashUtils;
import com.lanrelor.monkey.rubikapp.city.utils.GetHospitalService;
import com.lanrelor.monkey.rubikapp.home.HomeFirstPageActivity;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;
import com.lanrelor.monkey.rubikapp.widget.AppHospitalHeaderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class AppHospitalListActivity extends BaseActivity {

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Built for each message, so every load starts from an empty list. If parsing fails
            // partway through, the catch still shows the hospitals parsed up to that point.
            ArrayList<ListItemHospitalSelect> hospitals = new ArrayList<>();
            switch (msg.arg1) {
                case -1:
                    loadingDialog.dismiss();
                    Toaster.showShort(AppHospitalListActivity.this, "网络异常");
                    emptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    try {
                        JSONArray hospitalJsons = new JSONArray(msg.obj.toString());
                        for (int i = 0; i < hospitalJsons.length(); i++) {
                            JSONObject json = hospitalJsons.getJSONObject(i);
                            // Each funcLists entry is stored as both key and value in extras, so
                            // the adapter only needs containsKey to decide what to show. For
                            // example, ["report","advance"] shows function_3 and function_5 and
                            // hides the other five.
                            JSONArray func = json.optJSONArray("funcLists");
                            ListItemHospitalSelect hospital = new ListItemHospitalSelect(json);
                            if (func != null) {
                                for (int j = 0; j < func.length(); j++) {
                                    hospital.extras.put(func.optString(j), func.optString(j));
                                }
                            }
                            hospitals.add(hospital);
                        }
                        showHospitals(hospitals);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        showHospitals(hospitals);
                    }
                    break;
            }
        }
    };
    SuperScrollRecyclerView hospitalList;

    public LinearLayout emptyLayout;
    public Button emptyButton;
    String cityId;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_app_hospital_mian);
        initViews();
        // Must run before the load choice, so that a recreated activity reloads the same city
        // instead of falling back to the full list.
        restoreState(savedInstanceState);
        if (cityId != null) {
            loadingDialog.show();
            GetHospitalService.loadHospitalsByCity(handler, cityId);
        } else {
            loadHospitals();
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // On a first launch the id comes from the intent extra. After recreation the saved
            // value is used, because it may have been replaced by a city picked later.
            cityId = getIntent().getStringExtra("cityId");
        } else {
            cityId = savedInstanceState.getString("cityId");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current id, including one chosen through onActivityResult, so restoreState can
        // bring it back.
        outState.putString("cityId", cityId);
    }

    private void loadHospitals() {
        loadingDialog.show();
        GetHospitalService.loadHospitals(handler);
    }

    private void initViews() {
        // The left button is hidden when the activity is launched with flag 0. A missing extra
        // defaults to -1, which shows it.
        AppHospitalHeaderView header = new AppHospitalHeaderView(this).setTitle("选择医院")
                .setLeftInvisible(getIntent().getIntExtra("flag", -1) == 0);

        // The header's right button and its click listener exist only when this static flag is
        // set; without it, the city picker cannot be reached from here.
        if (UserConfig.passwordReset)
            header.setRightText("全国").setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, AppHospitalListActivity.class);
                    startActivityForResult(new Intent(AppHospitalListActivity.this, AppHospitalCityActivity.class), 1000);
                }
            });

        hospitalList = (SuperScrollRecyclerView) findViewById(R.id.rclv);
        emptyLayout = (LinearLayout) findViewById(R.id.llyt_empty);
        emptyButton = (Button) findViewById(R.id.btn_empty);
        loadingDialog = new LoadingDialog(this);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, AppHospitalListActivity.class);
                emptyLayout.setVisibility(View.GONE);
                loadingDialog.show();
                GetHospitalService.loadHospitals(handler);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with any other code, such as a cancelled pick, leaves cityId and the list
        // unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            cityId = data.getStringExtra("cityId");
            loadingDialog.show();
            GetHospitalService.loadHospitalsByCity(handler, cityId);
        }
    }


    private void showHospitals(ArrayList<ListItemHospitalSelect> hospitals) {
        // A new adapter replaces the list's previous one on every load, whether the data came from
        // a city or from the full list.
        RecyclerAdapter adapter = new RecyclerAdapter<ListItemHospitalSelect>(this, hospitals, R.layout.list_item_app_hopsital) {
            @Override
            protected void a(RecyclerAdapterHelper helper, final ListItemHospitalSelect item) {
                // The order count follows a fixed label, so an orderNum of 12 is shown as "预约量
                // 12".
                helper.a(R.id.name, (CharSequence) item.projectName).a(R.id.level, (CharSequence) item.hospitalLevel)
                        .a(R.id.order, (CharSequence) ("预约量 " + item.orderNum));
                Glide.with(a).load(item.projectImg)
                        .placeholder(R.drawable.bg_app_hospital_default).into((ImageView) helper.a(R.id.logo));
                LinearLayout layout = (LinearLayout) helper.a().findViewById(R.id.function_main);
                // hide each function the hospital does not offer
                ViewUtils.setGone(helper.a().findViewById(R.id.function_1), !item.extras.containsKey("appointment"));
                ViewUtils.setGone(helper.a().findViewById(R.id.function_2), !item.extras.containsKey("reservation"));
                ViewUtils.setGone(helper.a().findViewById(R.id.function_3), !item.extras.containsKey("report"));
                ViewUtils.setGone(helper.a().findViewById(R.id.function_4), !item.extras.containsKey("clinicPay"));
                ViewUtils.setGone(helper.a().findViewById(R.id.function_5), !item.extras.containsKey("advance"));
                ViewUtils.setGone(helper.a().findViewById(R.id.function_6), !item.extras.containsKey("cardRecharge"));
                ViewUtils.setGone(helper.a().findViewById(R.id.function_7), !item.extras.containsKey("waitcall"));

                helper.a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, AppHospitalListActivity.class);
                        // Both projectName and projectUrl must be non-null and non-blank.
                        // Otherwise a failure toast appears, and nothing is posted, saved or
                        // opened.
                        if (item.projectName == null || item.projectName.trim().length() <= 0 || item.projectUrl == null || item.projectUrl.trim().length() <= 0) {
                            Toaster.showShort(AppHospitalListActivity.this, "医院配置选择失败");
                        } else {
                            // The API host plus projectUrl forms one URL. That URL is posted as a
                            // request and stored in the static defaultTitle, and the hospital is
                            // saved through CashUtils; all three happen before HomeMainActivity
                            // starts.
                            RubikApplication.postRequest(UserConfig.getApiHost() + item.projectUrl);
                            HomeFirstPageActivity.defaultTitle = UserConfig.getApiHost() + item.projectUrl;
                            CashUtils.saveHospital(AppHospitalListActivity.this, item);
                            ActivityUtils.startActivityWithListener(a, HomeMainActivity.class, new ActivityUtils.OnIntentPutListener() {
                                @Override
                                public void onIntentPut(Intent intent) {
                                    // headerTitle is a static field of HomeFirstPageActivity. It
                                    // is set while the intent is being filled, together with the
                                    // flag extra 1000.
                                    HomeFirstPageActivity.headerTitle = item.projectName;
                                    intent.putExtra("flag", 1000);
                                }
                            });
                        }
                    }
                });
            }
        };
        hospitalList.setAdapter(adapter);
        // Closed only after the adapter is set. On the success path this is the only place the
        // dialog is dismissed.
        loadingDialog.dismiss();
    }


    /**
     * Wraps the given layout in the shared empty-state frame in the same way as
     * AppHospitalCityActivity, so that initViews finds llyt_empty, btn_empty and the list through
     * one content view.
     */
    public void setContentLayout(int layoutResID) {
        View empty = FrameLayout.inflate(this, R.layout.layout_http_main_empty, null);
        View view = View.inflate(this, layoutResID, null);
        LinearLayout layout = (LinearLayout) empty.findViewById(R.id.llyt_main);
        layout.addView(view);
        setContentView(empty);
    }
}
