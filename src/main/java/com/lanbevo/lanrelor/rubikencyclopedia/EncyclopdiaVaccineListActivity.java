/*
 * Lists the vaccines for one date in one of two modes, chosen by the from extra that
 * EncyclopdiaVaccineActivity sends. readArguments takes the date and the mode from the intent on
 * first start, or from the saved state after recreation. It then derives the request scope and the
 * title from the mode. initHeader sets that title, and loadVaccineList requests the list. Each row
 * opens the common detail screen for its item.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.rubikencyclopedia.model.ListItemVaccineCheckTitleDate;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

/**
 * 首页-百科-疫苗接种-接种列表
 */
@Instrumented
public class EncyclopdiaVaccineListActivity extends BaseLoadingActivity<ArrayList<ListItemVaccineCheckTitleDate>> {
    String queryDate ;
    /**
     * Values of the from extra; readArguments maps each of them to a scope and a title.
     */
    public final static int FROM_RECENT = 0;
    public final static int FROM_ALL = 1;
    SuperScrollRecyclerView recyclerView;
    int fromType ;
    private String titleText;
    private int scope;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ActivityInfo.startTraceActivity(getClass().getName());

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_ui_list);
        // readArguments must run first, because initHeader uses titleText and loadVaccineList uses
        // queryDate and scope.
        readArguments(savedInstanceState);
        initHeader();
        loadVaccineList();

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initHeader() {
        new HeaderView(this).setTitle(titleText);
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
    }

    private void loadVaccineList() {
        // queryDate must be a year-month-day string with at least three dash-separated integer
        // parts. Fewer parts throw ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException. A part such as "07" is sent as 7.
        String[] arr = queryDate.split("-");

        new RequestPagerBuilder(this).setApi("Z001008")
                .putParam("year", Integer.parseInt(arr[0]))
                .putParam("month", Integer.parseInt(arr[1]))
                .putParam("day", Integer.parseInt(arr[2]))
                .putParam("scope",scope)
                .setListParser("list", ListItemVaccineCheckTitleDate.class)
                .loadNextPage();
    }

    private void readArguments(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the intent extras are read; after recreation, the
        // values saved in onSaveInstanceState are used instead.
        if (savedInstanceState == null) {
            this.queryDate = getIntent().getStringExtra("date");
            // A missing from extra falls back to FROM_RECENT.
            this.fromType = getIntent().getIntExtra("from",FROM_RECENT);
        } else {
            this.queryDate = savedInstanceState.getString("date");
            this.fromType = savedInstanceState.getInt("from");
        }

        // Any other fromType leaves scope at 0 and titleText null.
        if(this.fromType == FROM_ALL){
            this.scope = 216;
            this.titleText = getString(R.string.encyclopedia_vaccine_tip4);
        }else if(this.fromType == FROM_RECENT){
            this.scope = 36;
            this.titleText = getString(R.string.encyclopedia_vaccine_tip5);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only date and from are saved; scope and title are derived again from from after
        // recreation.
        outState.putString("date",queryDate);
        outState.putInt("from",fromType);
    }

    @Override
    public void onSuccess(final ArrayList<ListItemVaccineCheckTitleDate> result) {
            recyclerView.setAdapter(new RecyclerAdapter<ListItemVaccineCheckTitleDate>(this, result,
                    new int[]{R.layout.list_item_ui_double_line_text}) {

                @Override
                protected void a(final RecyclerAdapterHelper helper, final ListItemVaccineCheckTitleDate item) {
                    helper.a(R.id.tv_title, (CharSequence) item.name)
                            .a(R.id.tv_date, (CharSequence) item.date)
                            .a().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, EncyclopdiaVaccineListActivity.class);
                            startActivity(new Intent(EncyclopdiaVaccineListActivity.this, EncyclopediaCommonDetailActivity.class)
                                    .putExtra("id", item.id)
                                    .putExtra("type", 3));
                        }
                    });
                    // Same rule as the search list: iv_line is hidden when helper.c() equals
                    // getItemCount() - 1.
                    ViewUtils.setGone(helper.a(R.id.iv_line), helper.c() == getItemCount() - 1);
                }
            });

    }

}
