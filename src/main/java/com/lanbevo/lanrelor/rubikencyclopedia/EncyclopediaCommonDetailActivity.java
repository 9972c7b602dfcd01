/*
 * Shows one encyclopedia record as a list of label/value rows, picking the header title, the
 * request and the row layout from an integer type passed with a record id. onCreate reads the
 * arguments, builds the header and finds the list, then sends exactly one request for types 0 to
 * 4. Disease records (types 0 and 4) have no callback and are rendered in onSuccess; medicine,
 * check and vaccine records (types 1, 2, 3) are rendered through per-request callbacks. Every
 * display path appends rows to the shared items list and installs a new
 * ListItemTitleContextAdapter over it.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import android.os.Bundle;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.recyclerview.SuperRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestFinish;
import com.lanbevo.lanrelor.rubikencyclopedia.model.CheckDetailModel;
import com.lanbevo.lanrelor.rubikencyclopedia.model.DiseasDetailModel;
import com.lanbevo.lanrelor.rubikencyclopedia.model.MedicalDetailModel;
import com.lanbevo.lanrelor.rubikencyclopedia.model.VaccineDetailModel;
import com.lanbevo.lanrelor.rubikui.adapter.ListItemTitleContextAdapter;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

/**
 * 通用详情页面
 *
 */
// 0疾病详情   1医药详情   2检查详情   3疫苗详情    4疾病鉴别详情
@Instrumented
public class EncyclopediaCommonDetailActivity extends BaseLoadingActivity<DiseasDetailModel> {

    /**
     * Record id sent to the server under the key "id"; falls back to 0 when the launching intent
     * carries none.
     */
    long id;
    /**
     * A missing "type" extra falls back to 0, so such an intent is treated as a disease detail.
     */
    int type;
    // 详情列表
    private ArrayList<ListItemKeyValue> items = new ArrayList<ListItemKeyValue>();

    /**
     * Assigned in setupHeader; every display method sets its adapter, so it must exist before any
     * response is handled.
     */
    private SuperRecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls bracket the whole of onCreate, so any new setup step
        // belongs between them.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        // The content view has to be set before setupHeader looks up R.id.rclv, otherwise
        // findViewById would not find the list.
        setLoadingContentView(R.layout.layout_ui_list_base);

        // Arguments are read before the header and the request because both switch on type and the
        // request sends id.
        loadArguments(savedInstanceState);

        setupHeader();

        loadData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * A fresh launch reads the intent extras; a recreated activity reads the values stored by
     * onSaveInstanceState, so the same record is fetched again after, for example, a rotation.
     */
    private void loadArguments(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            id = getIntent().getLongExtra("id", 0);
            type = getIntent().getIntExtra("type", 0);
        } else {
            id = savedInstanceState.getLong("id");
            type = savedInstanceState.getInt("type");
        }
    }

    /**
     * Writes the two keys that loadArguments reads back; the key names must stay identical in both
     * places.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("id", id);
        outState.putInt("type", type);
    }

    /**
     * 设置头部
     */
    private void setupHeader() {
        // Stays null for any type outside 0 to 4, so the header then gets a null title.
        String title = null;
        switch (type) {
            case 0:
                title = getString(R.string.encyclopedia_disease_detail_title);
                break;
            case 4:
                title = getString(R.string.encyclopedia_disease_detail_10);
                break;
            case 1:
                title = getString(R.string.encyclopedia_medical_title1);
                break;
            case 2:
                title = getString(R.string.encyclopedia_check_detail_title);
                break;
            case 3:
                title = getString(R.string.encyclopedia_vaccine_detail_title);
                break;
            default:
                break;
        }
        new HeaderView(this).setTitle(title);

        recyclerView = (SuperRecyclerView) findViewById(R.id.rclv);

    }

    /**
     * 加载详情数据
     */
    private void loadData() {
        // Only types 0 to 4 send a request; any other type leaves the list empty. Every branch
        // sends the id unchanged under "id".
        switch (type) {
            case 0:
                // Types 0 and 4 share the same API and parser and set no callback, so in this
                // class their result is rendered only by onSuccess, whose parameter matches the
                // activity's generic type.
                new RequestBuilder(EncyclopediaCommonDetailActivity.this)
                        .setApi("Z001006")
                        .putParam("id", id)
                        .setParser("disease", DiseasDetailModel.class)
                        .loadNextPage();
                break;
            case 4:
                //疾病鉴别
                new RequestBuilder(EncyclopediaCommonDetailActivity.this)
                        .setApi("Z001006")
                        .putParam("id", id)
                        .setParser("disease", DiseasDetailModel.class)
                        .loadNextPage();
                break;
            case 1:
                // 药物
                new RequestBuilder(EncyclopediaCommonDetailActivity.this)
                        .setApi("Z008003")
                        .putParam("id", id)
                        .setParser("drug", MedicalDetailModel.class)
                        .setCallback(new RequestFinish() {
                            @Override
                            public void onFinish(Object obj) {
                                // The cast depends on the parser registered above producing a
                                // MedicalDetailModel from the "drug" key.
                                showMedicalDetail((MedicalDetailModel) obj);
                            }


                        })
                        .loadNextPage();
                break;
            case 2:

                // 检查
                new RequestBuilder(EncyclopediaCommonDetailActivity.this)
                        .setApi("Z006005")
                        .putParam("id", id)
                        .setParser("fullcheck", CheckDetailModel.class)
                        .setCallback(new RequestFinish() {
                            @Override
                            public void onFinish(Object obj) {
                                // The cast depends on the "fullcheck" parser above producing a
                                // CheckDetailModel.
                                showCheckDetail((CheckDetailModel) obj);
                            }

                        })
                        .loadNextPage();
                break;
            case 3:
                // 疫苗
                new RequestBuilder(EncyclopediaCommonDetailActivity.this)
                        .setApi("Z001009")
                        .putParam("id", id)                                                   // 疫苗ID
                        .setParser("bacterin", VaccineDetailModel.class)
                        .setCallback(new RequestFinish() {
                            @Override
                            public void onFinish(Object obj) {
                                // The cast depends on the "bacterin" parser above producing a
                                // VaccineDetailModel.
                                showVaccineDetail((VaccineDetailModel) obj);
                            }

                        })
                        .loadNextPage();
                break;

        }

    }

    /**
     * 显示疫苗详情数据
     */
    private void showVaccineDetail(VaccineDetailModel object) {

        // Rows are appended in display order; each label comes from a string resource and each
        // value straight from the model field.
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_vaccine_detail_1), object.name));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_vaccine_detail_2), object.bacterin_alphabet));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_vaccine_detail_3), object.prophylaxis_disease));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_vaccine_detail_4), object.inoculation_position));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_vaccine_detail_5), object.inoculation_way));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_vaccine_detail_6), object.inoculation_count));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_vaccine_detail_7), object.inoculation_dosage_count));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_vaccine_detail_8), object.memo));

        // A new adapter is built over the accumulated items list each time a detail arrives,
        // replacing whatever adapter was set before.
        ListItemTitleContextAdapter adapter = new ListItemTitleContextAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示检查详情数据
     */
    private void showCheckDetail(CheckDetailModel object) {

        // A check record yields four rows: name, description, reference and value, in that order.
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_check_detail_0), object.name));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_check_detail_1), object.item_description));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_check_detail_2), object.item_reference));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_check_detail_3), object.item_value));

        ListItemTitleContextAdapter adapter = new ListItemTitleContextAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示医药详情数据
     */
    private void showMedicalDetail(MedicalDetailModel object) {

        // A medicine record yields eight rows, from the name through to adverse reactions, in this
        // fixed order.
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_medical_detail_1), object.name));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_medical_detail_2), object.forensic_classification));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_medical_detail_3), object.component));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_medical_detail_4), object.dosage));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_medical_detail_5), object.indication));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_medical_detail_6), object.contraindications));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_medical_detail_7), object.precautions));
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_medical_detail_8), object.adverse_reactions));

        ListItemTitleContextAdapter adapter = new ListItemTitleContextAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 接口回调返回数据
     */
    @Override
    public void onSuccess(DiseasDetailModel object) {
        // 疾病名称
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_disease_detail_0), object.name));
        // 疾病简介
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_disease_detail_1), object.introduction));
        // Third row: the disease's class name, placed between the introduction and the cause.
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_disease_detail_2), object.class_name));
        // 病因
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_disease_detail_3), object.reason_description));
        // 症状描述
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_disease_detail_4), object.symptom_description));
        // 检查项目
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_disease_detail_5), object.checking));
        // 诊断项目
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_disease_detail_6), object.diagnosis));
        // 内容预防
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_disease_detail_7), object.prevention));
        // 合并症
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_disease_detail_8), object.concurrent));
        // 疾病治疗
        items.add(new ListItemKeyValue(getString(R.string.encyclopedia_disease_detail_9), object.treatment));

        // Same final step as the other display methods: the adapter wraps the shared items list,
        // so the ten disease rows appear in the order added.
        ListItemTitleContextAdapter adapter = new ListItemTitleContextAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

}
