/*
 * Lists the symptoms for one body part and sends a tapped symptom to the next screen. The body id
 * and title come from the launch intent or the saved state. The paged request combines that id
 * with the sex and age stored in shared preferences. Each successful response gets a new adapter
 * built from its result. A tap opens the question list when the symptom has questions and the
 * result list otherwise.
 */
package com.lanbevo.lanrelor.rubiksymptom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemIllness;
import com.lanbevo.lanrelor.rubikui.utils.ScreenUtils;
import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

/**
 * 部位所对应的症状列表
 *
 */
@Instrumented
public class SymptomIllnessListActivity extends BaseLoadingActivity<ArrayList<ListItemIllness>>{


    /**
     * Body part id, sent as human_body_id; it is 0 when the intent has no "id" extra.
     */
    long bodyId;
    /**
     * Shown as the header title and saved with the id, so a recreated screen keeps the same title.
     */
    String itemName;

    SuperScrollRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_ui_list);
        restoreState(savedInstanceState);
        initViews();
        loadData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            bodyId = getIntent().getLongExtra("id", 0);
            itemName = getIntent().getStringExtra("name");
        } else {
            bodyId = bundle.getLong("id");
            itemName = bundle.getString("name");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("id", bodyId);
        outState.putString("name", itemName);
    }

    private void initViews() {
        // itemName is read here, so restoreState has to run first.
        new HeaderView(this).setTitle(itemName);
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
    }

    private void loadData() {
        new RequestPagerBuilder(this)
                .setApi("Z010002")
                .putParam("sex", SharePreferenceUtils.getBoolean(this, "symptom_sex") ? "M" : "F")
                .putParam("human_body_id", bodyId)
                .putParam("age", SharePreferenceUtils.getStringOrDefault(this, "symptom_age", "20"))
                .enableRefresh()
                .setListParser("list", ListItemIllness.class)
                .loadNextPage();
    }

    @Override
    public void onSuccess(ArrayList<ListItemIllness> result) {
        // A new adapter is built on every success from that call's result list, and each row uses
        // the single-line text layout.
        RecyclerAdapter<ListItemIllness> adapter = new RecyclerAdapter<ListItemIllness>(this, result, new int[]{R.layout.list_item_ui_single_line_text}) {
            @Override
            protected void a(RecyclerAdapterHelper helper, final ListItemIllness illness) {
                TextView text = (TextView) helper.a(R.id.tv_name);
                // Caps the name width at screen width minus 30 density units; the density is cast
                // to int before the multiply, so at 1080 px and density 2.75 the cap is 1080 -
                // 2*30 = 1020 px.
                text.setMaxWidth(ScreenUtils.getScreenWidth(a) - (int) ScreenUtils.getDensity(a) * 30);
                helper.a(R.id.tv_name, (CharSequence) illness.symptom);
                ViewUtils.setGone(helper.a(R.id.ftiv), true);
                helper.a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, SymptomIllnessListActivity.class);
                        // Symptoms with follow-up questions go to the question list with their id
                        // and name; others go straight to the result list carrying the whole item.
                        if (illness.hasQuestion()) {
                            startActivity(new Intent(SymptomIllnessListActivity.this, SymptomQuestionListActivity.class)
                                    .putExtra("id", illness.id)
                                    .putExtra("name", illness.symptom));
                        } else {
                            startActivity(new Intent(SymptomIllnessListActivity.this, SymptomSelectResultListActivity.class)
                                    .putExtra("item", illness));
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

}
