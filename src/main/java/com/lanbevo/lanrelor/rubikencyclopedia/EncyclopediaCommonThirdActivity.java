/*
 * Shows the third level of an encyclopedia list, opened from the second-level screen or from
 * itself. It reads a title, list type, parent id and relation id from the Intent or saved state.
 * loadData sends the parent id under a parameter name that depends on the type, and onSuccess
 * binds rows whose click listeners switch on the same type. For type 6, a custom parser copies the
 * response's page flag onto every item. A tap on an item whose flag is 1 then reopens this
 * activity one level deeper instead of opening a detail screen. Types 1, 2, 5, 6 and 13 are
 * handled; any other type loads and opens nothing.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import android.content.Context;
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
import com.lanbevo.lanrelor.rubikencyclopedia.model.ListItemEncyclopediaCommon;
import com.lanbevo.lanrelor.rubikui.utils.ScreenUtils;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class EncyclopediaCommonThirdActivity extends BaseLoadingActivity<ArrayList<ListItemEncyclopediaCommon>> {

    String itemName;
    /**
     * The type given by the caller; it is passed on unchanged when a type 2 or type 6 row opens
     * the next level.
     */
    long listType;
    /**
     * The parent id from the "id" extra, sent as human_body_id, class_fid or class_id depending on
     * the type.
     */
    long classId;
    /**
     * Used only by type 6; it is 0 when the caller passed no relation_id.
     */
    long relationId;

    ArrayList<ListItemEncyclopediaCommon> items = new ArrayList<ListItemEncyclopediaCommon>();
    RecyclerAdapter<ListItemEncyclopediaCommon> adapter;

    private SuperScrollRecyclerView recyclerView;

    /**
     * readArguments must come before initView, which titles the header with itemName.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
        setContentLayout(R.layout.layout_ui_list);
        initView();
        loadData();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * Missing extras fall back to 0, so a launch without a type matches no case in loadData.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            itemName = getIntent().getStringExtra("name");
            listType = getIntent().getLongExtra("type", 0);
            classId = getIntent().getLongExtra("id", 0);
            relationId = getIntent().getLongExtra("relation_id", 0);
        } else {
            itemName = savedInstanceState.getString("name");
            listType = savedInstanceState.getLong("type");
            classId = savedInstanceState.getLong("id");
            relationId = savedInstanceState.getLong("relation_id");
        }
    }

    /**
     * Writes the four keys that readArguments reads back after the activity is recreated.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", itemName);
        outState.putLong("type", listType);
        outState.putLong("id", classId);
        outState.putLong("relation_id",relationId);
    }

    private void initView() {
        new HeaderView(this).setTitle(itemName);
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
    }

    /**
     * For example, when opened with type 2 and id 15, this calls Z001002 with class_fid 15.
     */
    private void loadData() {
        switch ((int) listType) {
            case 1:
                new RequestPagerBuilder(this).setApi("Z001010").putParam("human_body_id", Long.valueOf(classId))
                        .enableRefresh().setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            case 2:
                new RequestPagerBuilder(this).setApi("Z001002").putParam("class_fid", Long.valueOf(classId))
                        .enableRefresh().setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            case 5:
                new RequestPagerBuilder(this).setApi("Z008006").putParam("class_id", Long.valueOf(classId))
                        .enableRefresh().setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            case 6:
                // Type 6 is the only type that sends two ids, the parent as class_id and the
                // relation id, and the only one with its own parser.
                new RequestPagerBuilder(this).setApi("Z008002").putParam("class_id", Long.valueOf(classId))
                        .putParam("relation_id", Long.valueOf(relationId))
                        .enableRefresh().setParser(new RequestPagerBuilder.RequestPagerParse() {
                    // Every item of the page carries the page-level "flag"
                    @Override public ArrayList<Object> parse(JSONObject jsonObject) {
                        JSONArray array = jsonObject.optJSONArray("list");
                        // A missing flag yields -1, so no item on that page is treated as having a
                        // sub-level.
                        int flag = jsonObject.optInt("flag", -1);
                        ArrayList<Object> ret = new ArrayList<Object>();
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is turned into an item by the model's JSONObject
                            // constructor, then stamped with the page flag.
                            ListItemEncyclopediaCommon item = new ListItemEncyclopediaCommon(array.optJSONObject(i));
                            item.extraFlag = flag;
                            ret.add(item);
                        }
                        return ret;
                    }
                }).loadNextPage();
                break;
            case 13:
                new RequestPagerBuilder(this).setApi("Z006003").putParam("class_id", Long.valueOf(classId))
                        .enableRefresh().setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            default:
                break;
        }
    }

    /**
     * Each success builds a new adapter around the delivered list and replaces the previous one on
     * the view.
     */
    @Override
    public void onSuccess(ArrayList<ListItemEncyclopediaCommon> listItemEncyclopediaCommons) {
        adapter = new RecyclerAdapter<ListItemEncyclopediaCommon>(this, listItemEncyclopediaCommons,
                new int[]{R.layout.list_item_ui_single_line_text}) {
            @Override protected void a(RecyclerAdapterHelper recyclerAdapterHelper,
                    final ListItemEncyclopediaCommon item) {
                // The divider is hidden on the last row
                ViewUtils.setGone(recyclerAdapterHelper.a(R.id.iv_line),
                        recyclerAdapterHelper.c() == getItemCount() - 1);
                // The ftiv view is hidden on every row. The name is capped at the screen width
                // minus 30 times the density, and the density is cut to an int before multiplying.
                // For example, a 1080 px screen at density 2.75 gives 1080 - 2 * 30 = 1020 px.
                ViewUtils.setGone(recyclerAdapterHelper.a(R.id.ftiv), true);
                ((TextView) recyclerAdapterHelper.a(R.id.tv_name))
                        .setMaxWidth(ScreenUtils.getScreenWidth((Context) EncyclopediaCommonThirdActivity.this)
                                - (int) ScreenUtils.getDensity(this.a) * 30);
                recyclerAdapterHelper.a(R.id.tv_name, (CharSequence) item.name);
                // The listener is set on each bind and captures that row's item, so a reused row
                // opens the item it currently shows.
                recyclerAdapterHelper.a().setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        CrashTrail.getInstance().onClickEventEnter(view,EncyclopediaCommonThirdActivity.class);
                        // Types 1, 5 and 13 open the detail screen with detail types 0, 1 and 2.
                        // Type 2 opens the fourth level, and type 6 depends on the item flag.
                        switch ((int) listType) {
                            case 1:
                                startActivity(new Intent(EncyclopediaCommonThirdActivity.this,
                                        EncyclopediaCommonDetailActivity.class).putExtra("type", 0)
                                        .putExtra("id", item.id).putExtra("name",item.name));
                                break;
                            case 2:
                                startActivity(
                                        new Intent(EncyclopediaCommonThirdActivity.this, EncyclopediaCommonForthActivity.class)
                                                .putExtra("type", listType)
                                                .putExtra("id", item.id).putExtra("name", item.name));
                                break;
                            case 5:
                                startActivity(new Intent(EncyclopediaCommonThirdActivity.this,
                                        EncyclopediaCommonDetailActivity.class).putExtra("type", 1)
                                        .putExtra("id", item.id).putExtra("name", item.name));
                                break;
                            case 6:
                                // Flag 1 means the item has a further sub-level
                                if (item.extraFlag == 1) {
                                    // Reopens this activity with the item as the new parent and
                                    // keeps type 6, so the next level is requested with this
                                    // item's id and relationId.
                                    startActivity(new Intent(EncyclopediaCommonThirdActivity.this, EncyclopediaCommonThirdActivity.class).putExtra("id",
                                            item.id).putExtra("name", item.name).putExtra("relation_id", item.relationId)
                                            .putExtra("type", listType));
                                } else {
                                    // Any flag other than 1, including the -1 default, leads to
                                    // the detail screen with type 1.
                                    startActivity(new Intent(EncyclopediaCommonThirdActivity.this, EncyclopediaCommonDetailActivity.class).putExtra("type", 1)
                                            .putExtra("id", item.id).putExtra("name", item.name));
                                }
                                break;
                            case 13:
                                startActivity(new Intent(EncyclopediaCommonThirdActivity.this, EncyclopediaCommonDetailActivity.class).putExtra("type",2)
                                        .putExtra("id", item.id).putExtra("name", item.name));
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }
}
