/*
 * Shows one disease's details as a list of titled text rows. The disease id comes from the launch
 * intent or, after recreation, from the saved state. onCreate restores that id, binds the list
 * view and then sends one request for it. onSuccess turns the parsed model's ten text fields into
 * label and value rows for the adapter. The id has to be restored before loadData runs, because
 * the request reads the field.
 */
package com.lanbevo.lanrelor.rubiksymptom;

import android.os.Bundle;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.recyclerview.SuperRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.rubiksymptom.model.DiseasDetailModel;
import com.lanbevo.lanrelor.rubikui.adapter.ListItemTitleContextAdapter;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

/**
 * 疾病详情
 *
 */
@Instrumented
public class SymptomDiseaseDetailActivity extends BaseLoadingActivity<DiseasDetailModel> {

    /**
     * Rows handed to the adapter; onSuccess appends to this list without clearing it, so each call
     * adds ten more rows.
     */
    private ArrayList<ListItemKeyValue> items = new ArrayList<>();
    private SuperRecyclerView recyclerView;

    /**
     * Disease id sent with the request; it is 0 when the launch intent carries no "id" extra.
     */
    long diseaseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_ui_list_base);
        restoreState(savedInstanceState);
        initViews();
        loadData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * A null bundle means a fresh launch, so the id comes from the intent; otherwise the value
     * written by onSaveInstanceState under the same key is used.
     */
    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            diseaseId = getIntent().getLongExtra("id", 0);
        } else {
            diseaseId = bundle.getLong("id");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("id", diseaseId);
    }

    private void initViews() {
        new HeaderView(this).setTitleResId(R.string.symptom_disease_detail_title);
        // Must be bound before loadData is called, because onSuccess sets the adapter on this
        // view.
        recyclerView = (SuperRecyclerView) findViewById(R.id.rclv);
    }

    private void loadData() {
        new RequestBuilder(this)
                .setApi("Z001006")
                .putParam("id", diseaseId)
                .setParser("disease", DiseasDetailModel.class)
                .loadNextPage();
    }

    @Override
    public void onSuccess(DiseasDetailModel result) {
        // Each row pairs a label string resource with one model field, and the order of these
        // calls is the order shown on screen.
        items.add(new ListItemKeyValue(getString(R.string.symptom_disease_detail_0), result.name));
        items.add(new ListItemKeyValue(getString(R.string.symptom_disease_detail_1), result.introduction));
        items.add(new ListItemKeyValue(getString(R.string.symptom_disease_detail_2), result.class_name));
        items.add(new ListItemKeyValue(getString(R.string.symptom_disease_detail_3), result.reason_description));
        items.add(new ListItemKeyValue(getString(R.string.symptom_disease_detail_4), result.symptom_description));
        items.add(new ListItemKeyValue(getString(R.string.symptom_disease_detail_5), result.checking));
        items.add(new ListItemKeyValue(getString(R.string.symptom_disease_detail_6), result.diagnosis));
        items.add(new ListItemKeyValue(getString(R.string.symptom_disease_detail_7), result.prevention));
        items.add(new ListItemKeyValue(getString(R.string.symptom_disease_detail_8), result.concurrent));
        items.add(new ListItemKeyValue(getString(R.string.symptom_disease_detail_9), result.treatment));
        ListItemTitleContextAdapter adapter = new ListItemTitleContextAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

}
