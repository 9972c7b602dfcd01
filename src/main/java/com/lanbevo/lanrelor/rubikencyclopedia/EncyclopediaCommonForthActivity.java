/*
 * Lists the diseases in one category and opens a disease detail when an entry is tapped. The name,
 * a long type and a category id come from the intent or from saved state. Only type 2 sends a
 * paged request by class_id; any other type leaves the list empty. Each response builds a new
 * adapter over the received list and binds it to the recycler view.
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
import com.lanbevo.lanrelor.rubikencyclopedia.model.ListItemEncyclopediaCommon;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

/**
 * 疾病通用第四级列表
 *
 */
@Instrumented
public class EncyclopediaCommonForthActivity extends BaseLoadingActivity<ArrayList<ListItemEncyclopediaCommon>> {

    String name; // 页面显示名称
    /**
     * Stored as a long but switched on as an int; 2 is the only value handled, both for loading
     * and for taps.
     */
    long type;// 疾病详情类型
    /**
     * Sent as the class_id parameter; falls back to 0 when the intent has none.
     */
    long id; // 分类id

    RecyclerAdapter<ListItemEncyclopediaCommon> adapter;

    private SuperScrollRecyclerView recyclerView;

    ArrayList<ListItemEncyclopediaCommon> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        loadArguments(savedInstanceState);

        setLoadingContentView(R.layout.layout_ui_list);

        setupHeader();

        loadData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Keys must match those written in onSaveInstanceState so that a recreated screen reloads the
     * same category.
     */
    private void loadArguments(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            name = getIntent().getStringExtra("name");
            type = getIntent().getLongExtra("type", 0);
            id = getIntent().getLongExtra("id", 0);

        } else {
            name = savedInstanceState.getString("name");
            type = savedInstanceState.getLong("type");
            id = savedInstanceState.getLong("id");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
        outState.putLong("type", type);
        outState.putLong("id", id);
    }

    /**
     * 设置头
     */
    private void setupHeader() {
        new HeaderView(this).setTitle(name);

        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The long is cast to int because a Java switch does not accept long values.
        switch ((int) type) {
            case 2:
                // 根据分类获取疾病数据
                new RequestPagerBuilder(EncyclopediaCommonForthActivity.this)
                        .setApi("Z001003")
                        .putParam("class_id", id)
                        .enableRefresh()
                        .setListParser("list", ListItemEncyclopediaCommon.class)
                        .loadNextPage();
                break;
            default:

                break;
        }

    }

    /**
     * 接口数据返回
     */
    @Override
    public void onSuccess(ArrayList<ListItemEncyclopediaCommon> object) {

        // The adapter wraps this response's list directly, so each new response replaces what is
        // shown rather than adding to it.
        adapter = new RecyclerAdapter<ListItemEncyclopediaCommon>(this, object, new int[]{R.layout.list_item_ui_single_line_text}) {
            @Override
            protected void a(RecyclerAdapterHelper helper, final ListItemEncyclopediaCommon item) {
                ViewUtils.setGone(helper.a(R.id.iv_line), helper.c() == getItemCount() - 1);
                ViewUtils.setGone(helper.a(R.id.ftiv), true);
                helper.a(R.id.tv_name, item.name);
                helper.a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, EncyclopediaCommonForthActivity.class);
                        // type==2显示疾病详情
                        switch ((int) type) {
                            case 2:
                                startActivity(new Intent(EncyclopediaCommonForthActivity.this, EncyclopediaCommonDetailActivity.class)
                                        .putExtra("type", 0)
                                        .putExtra("id", item.id)
                                        .putExtra("name", item.name));
                                break;
                        }

                    }
                });

            }
        };

        recyclerView.setAdapter(adapter);
    }
}
