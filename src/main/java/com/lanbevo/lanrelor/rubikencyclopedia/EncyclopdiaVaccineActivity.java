/*
 * Shows the vaccine page of the encyclopedia: a notice button, two buttons that open the vaccine
 * list for the date chosen in an embedded date picker, and a header search whose results appear in
 * a list. The notice request and the search request both end in onSuccess, so each click or search
 * first sets resultType. onSuccess then reads the result either as a JSONObject holding a web
 * address or as a list of ListItemIdName. Tapping a search result opens the common detail screen
 * for that item.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.httpclient.widget.DateEmptyView;
import com.lanbevo.lanrelor.rubikui.model.ListItemIdName;
import com.lanbevo.lanrelor.rubikui.utils.DatePickerUtils;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 首页-百科-疫苗接种
 */
@Instrumented
public class EncyclopdiaVaccineActivity extends BaseLoadingActivity<Object> implements HeaderView.FilterACT {

    private Button noticeButton; //温馨提示按钮
    private Button allButton; //疫苗接种
    private Button recentButton; // 近期常接种疫苗
    private SuperScrollRecyclerView recyclerView;//疫苗接种条目
    private int resultType = 0;// 0 温馨提示 ;1 搜索结果
    private DatePickerUtils datePicker;
    private LinearLayout pickerLayout;
    private ScrollView vaccineScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The trace start and end calls wrap all of creation, including layout setup and listener
        // binding.
        ActivityInfo.startTraceActivity(getClass().getName());

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_activity_vaccine);
        // initViews must run before bindClickListeners, which uses the button fields it assigns.
        initViews();
        bindClickListeners();

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        pickerLayout = (LinearLayout)findViewById(R.id.llyt_picker);
        vaccineScrollView =(ScrollView)findViewById(R.id.scll_main);
        noticeButton = (Button) findViewById(R.id.btn_notice);
        allButton = (Button) findViewById(R.id.btn_all);
        recentButton = (Button) findViewById(R.id.btn_recent);
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
        // The result list starts hidden; only a search result in onSuccess makes it visible.
        ViewUtils.setGone(recyclerView, true);
        HeaderView header = new HeaderView(this);
        header.setTitleResId(R.string.encyclopedia_vaccine_title1);
        // This activity is passed as the search callback, which is why onSearch and
        // onSearchCleared are implemented here.
        header.showSearch(this, this, vaccineScrollView, R.string.search_vaccine);

        datePicker = new DatePickerUtils(this);
        // Keep the outer scroll view from stealing touches while the date picker is dragged
        pickerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Every action other than ACTION_UP, including a cancel, keeps interception
                // blocked. Returning false leaves the event to the picker's own handling.
                if(arg1.getAction()== MotionEvent.ACTION_UP){
                    vaccineScrollView.requestDisallowInterceptTouchEvent(false);
                }
                else{
                    vaccineScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    private void bindClickListeners() {
        noticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, EncyclopdiaVaccineActivity.class);
                // Set before the request starts, so onSuccess reads the result as the notice JSON.
                resultType = 0;
                new RequestBuilder(EncyclopdiaVaccineActivity.this)
                        .setApi("Z015002")
                        .putParam("key", "YMJZXZ")
                        .enableEmpty()
                        .setExceptionHandler(new RequestHttpException() {
                            // A failed notice request only shows a short toast; resultType stays
                            // 0.
                            @Override
                            public void handleHttpException(Activity context, AbsAppHttpRequest request) {
                                new Toaster();
                                Toaster.showShort(EncyclopdiaVaccineActivity.this, R.string.empty_tip_3);
                            }
                        })
                        .setParser(new RequestBuilder.RequestParse() {
                            // The parser hands back the raw JSONObject, which onSuccess case 0
                            // casts and reads web_url from.
                            @Override
                            public Object parse(JSONObject jsonObject) {
                                return jsonObject;
                            }
                        }).loadNextPage();
            }
        });

        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, EncyclopdiaVaccineActivity.class);
                openVaccineList(EncyclopdiaVaccineListActivity.FROM_ALL);
            }
        });

        recentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, EncyclopdiaVaccineActivity.class);
                openVaccineList(EncyclopdiaVaccineListActivity.FROM_RECENT);
            }
        });
    }

    /**
     * Both list buttons go through here. The list screen splits the passed date on "-" into year,
     * month and day, so the picker's selected-date text must keep that shape.
     */
    private void openVaccineList(int fromType) {
        Intent intent = new Intent(this, EncyclopdiaVaccineListActivity.class);
        intent.putExtra("date", datePicker.getSelectedDate());
        intent.putExtra("from", fromType);
        startActivity(intent);
    }


    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        // The cast in each case holds only while resultType still names the request that produced
        // this result.
        switch (resultType) {
            case 0:
                // optString gives an empty string when web_url is absent, and that string is
                // passed on as the url extra.
                startActivity(new Intent(this, EncyclopdiaWapActivity.class)
                        .putExtra("url",((JSONObject) result).optString("web_url")));
                break;
            case 1:

                ArrayList<ListItemIdName> vaccineItems = (ArrayList<ListItemIdName>) result;
                // Makes the result list visible and shows the same empty-state image and text that
                // onSearchCleared uses.
                ViewUtils.setGone(this.recyclerView, false);

                DateEmptyView dateEmptyView = new DateEmptyView();
                dateEmptyView.show(this, R.drawable.ico_empty_tip_8, R.string.empty_tip_4);

                // A new adapter is set on every search, replacing the previous results.
                recyclerView.setAdapter(new RecyclerAdapter<ListItemIdName>(this, vaccineItems, new int[]{R.layout.list_item_ui_single_line_text}) {

                    @Override
                    protected void a(RecyclerAdapterHelper helper, final ListItemIdName item) {
                        helper.a(R.id.tv_name, (CharSequence) item.name);
                        // The iv_line view is hidden when helper.c() equals getItemCount() - 1;
                        // with 4 items, that is when it returns 3.
                        ViewUtils.setGone(helper.a(R.id.iv_line), helper.c() == getItemCount() - 1);
                        helper.a().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, EncyclopdiaVaccineActivity.class);
                                // Sends the item's id with type 3, the same type value the vaccine
                                // list screen sends.
                                startActivity(new Intent(EncyclopdiaVaccineActivity.this, EncyclopediaCommonDetailActivity.class)
                                        .putExtra("id", item.id)
                                        .putExtra("type", 3));
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void onSearch(String keyword) {
        // Set before the search starts, so onSuccess treats the result as an ArrayList of
        // ListItemIdName.
        resultType = 1;

        // Items are read from the response's "list" array as ListItemIdName objects, the type that
        // onSuccess case 1 casts to.
        new RequestPagerBuilder(this)
                .setApi("Z001007")
                .putParam("keyword", keyword)
                .setListParser("list", ListItemIdName.class)
                .loadNextPage();
    }

    @Override
    public void onSearchCleared() {
        // Restores the main page: the scroll view comes back, and both the result list and the
        // llyt_date_empty view are hidden.
        DateEmptyView dateEmptyView = new DateEmptyView();
        dateEmptyView.show(this, R.drawable.ico_empty_tip_8, R.string.empty_tip_4);
        ViewUtils.setGone(this.vaccineScrollView, false);
        ViewUtils.setGone(this.recyclerView, true);
        ViewUtils.setGone(findViewById(R.id.llyt_date_empty), true);
    }
}
