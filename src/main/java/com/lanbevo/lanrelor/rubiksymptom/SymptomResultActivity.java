/*
 * Shows the possible results for the collected symptoms. It posts the stored age and sex, together
 * with the symptom and option id arrays, to the server and lists the returned items. The two
 * static JSONArrays must be set before the activity starts, as SymptomSelectResultListActivity
 * does on submit, because loadResults reads them during onCreate.
 */
package com.lanbevo.lanrelor.rubiksymptom;

import android.os.Bundle;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.rubiksymptom.adapter.SymptomResultAdapter;
import com.lanbevo.lanrelor.rubiksymptom.model.ListItemFuncDepart;
import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

import org.json.JSONArray;

@Instrumented
public class SymptomResultActivity extends BaseLoadingActivity<ArrayList<ListItemFuncDepart>> {
    /**
     * Static handoff slots that hold whatever the last submit stored in them.
     */
    public static JSONArray symptomIds;
    public static JSONArray optionIds;
    SuperScrollRecyclerView resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setLoadingContentView(R.layout.layout_symptom_result);

        initViews();
        loadResults();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initViews() {
        resultList = (SuperScrollRecyclerView)findViewById(R.id.rclv);
        new HeaderView(this).setTitle(getString(R.string.symptom_possible_result));
    }

    private void loadResults() {
        new RequestPagerBuilder(this)
                .setApi("Z010009")
                .putParam("age", SharePreferenceUtils
                        .getString(this, "symptom_age", "20"))
                .putParam("sex", SharePreferenceUtils
                        .getBoolean(this, "symptom_sex", true)?"m":"f")
                .putParam("symptom_id_list", symptomIds)
                .putParam("question_option_id_list", optionIds)
                .enableRefresh()
                .setListParser("list", ListItemFuncDepart.class)
                .loadNextPage();
    }

    @Override
    public void onSuccess(ArrayList<ListItemFuncDepart> result) {
        // Only the first result is opened by default, and only when the list is not empty.
        if(result.size() > 0) {
            result.get(0).expanded = true;
        }
        resultList.setAdapter(new SymptomResultAdapter(this, result, R.layout.list_item_symptom_result));
        resultList.c(R.layout.layout_symptom_result_empty);
    }
}
