/*
 * Shows one second-level list of encyclopedia entries and sends a tapped entry to the next screen.
 * onCreate reads the title, the list type and an id from the launching Intent or from saved state.
 * loadData then uses the type to pick which paged API request to start. onSuccess builds the
 * adapter and gives each row a click listener, which switches on the same type to choose the
 * target activity and its extras. The type therefore has to agree between loadData and the click
 * switch: a type handled in neither makes no request and opens nothing.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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

@Instrumented
public class EncyclopediaCommonSecondActivity extends BaseLoadingActivity<ArrayList<ListItemEncyclopediaCommon>>
        implements AdapterView.OnItemClickListener {

    String itemName;
    /**
     * Selects both the API in loadData and the target activity on a tap. Only 0, 1, 2, 5, 6, 7, 8,
     * 10 and 13 are handled, and the value is narrowed to int before each switch.
     */
    long listType;
    /**
     * Read from the "id" extra and sent as class_id only for types 10 and 13; the other types
     * ignore it.
     */
    long classId;

    ArrayList<ListItemEncyclopediaCommon> items = new ArrayList<ListItemEncyclopediaCommon>();
    RecyclerAdapter<ListItemEncyclopediaCommon> adapter;

    private SuperScrollRecyclerView recyclerView;

    /**
     * readArguments must run before initView because the header title is itemName.
     * setContentLayout must also run before initView, so that findViewById finds the list view.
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
     * A fresh launch reads the Intent, where a missing type or id falls back to 0, so a launch
     * with no type loads the type 0 list. A recreated activity instead reads the same three keys
     * written by onSaveInstanceState.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            itemName = getIntent().getStringExtra("name");
            listType = getIntent().getLongExtra("type", 0);
            classId = getIntent().getLongExtra("id", 0);
        } else {
            itemName = savedInstanceState.getString("name");
            listType = savedInstanceState.getLong("type");
            classId = savedInstanceState.getLong("id");
        }
    }

    /**
     * These keys must stay identical to those read in readArguments, or a recreated screen gets
     * null for the name and 0 for the numbers.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", itemName);
        outState.putLong("type", listType);
        outState.putLong("id", classId);
    }

    private void initView() {
        new HeaderView(this).setTitle(itemName);
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
    }

    /**
     * Each handled type configures a paged request for one API code, with refresh enabled and a
     * parser for the named response array, then calls loadNextPage. For example, type 10 with
     * classId 42 calls Z005002 with class_id 42.
     */
    private void loadData() {
        switch ((int) listType) {
            case 0:
                new RequestPagerBuilder(this).setApi("Z001011").enableRefresh()
                        .setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            case 1:
                new RequestPagerBuilder(this).setApi("Z010001").enableRefresh()
                        .setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            case 2:
                new RequestPagerBuilder(this).setApi("Z001001").enableRefresh()
                        .setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            case 5:
                new RequestPagerBuilder(this).setApi("Z008005").enableRefresh()
                        .setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            case 6:
                new RequestPagerBuilder(this).setApi("Z008001").enableRefresh()
                        .setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            case 7:
                // Type 7 always sends class_id 3 as an Integer, whatever classId holds.
                new RequestPagerBuilder(this).setApi("Z002001").putParam("class_id", Integer.valueOf(3))
                        .enableRefresh().setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            case 8:
                // Type 8 reads its rows from the "drug_list" array instead of "list".
                new RequestPagerBuilder(this).setApi("Z008008").enableRefresh()
                        .setListParser("drug_list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            case 10:
                // Types 10 and 13 are the only ones that forward the id this screen was opened
                // with.
                new RequestPagerBuilder(this).setApi("Z005002").putParam("class_id", Long.valueOf(classId))
                        .enableRefresh().setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            case 13:
                new RequestPagerBuilder(this).setApi("Z006002").putParam("class_id", Long.valueOf(classId))
                        .enableRefresh().setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
                break;
            default:
                break;
        }
    }

    /**
     * Every call builds a fresh adapter around the delivered list and sets it on the view,
     * replacing whatever adapter was shown before.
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
                // The ftiv view is hidden on every row, so only the name text is shown.
                ViewUtils.setGone(recyclerAdapterHelper.a(R.id.ftiv), true);
                recyclerAdapterHelper.a(R.id.tv_name, (CharSequence) item.name);
                // The listener is attached each time a row is bound and captures that row's item,
                // so a reused row view opens the item it currently shows.
                recyclerAdapterHelper.a().setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v,EncyclopediaCommonSecondActivity.class);
                        // For example, a row with id 7 in a type 1 list opens
                        // EncyclopediaCommonThirdActivity with type 1 and id 7. That screen sends
                        // the id as human_body_id to Z001010.
                        switch ((int) listType) {
                            case 0:
                                // Type 0 skips the third level and opens the detail screen with a
                                // fixed type of 0.
                                startActivity(new Intent(EncyclopediaCommonSecondActivity.this,
                                        EncyclopediaCommonDetailActivity.class).putExtra("type", 0)
                                        .putExtra("id", item.id).putExtra("name", item.name));
                                break;
                            case 1:
                                startActivity(
                                        new Intent(EncyclopediaCommonSecondActivity.this, EncyclopediaCommonThirdActivity.class)
                                                .putExtra("type", listType)
                                                .putExtra("id", item.id).putExtra("name", item.name));
                                break;
                            case 2:
                                startActivity(new Intent(EncyclopediaCommonSecondActivity.this,
                                        EncyclopediaCommonThirdActivity.class).putExtra("type", listType)
                                        .putExtra("id", item.id).putExtra("name", item.name));
                                break;
                            case 5:
                                startActivity(new Intent(EncyclopediaCommonSecondActivity.this,
                                        EncyclopediaCommonThirdActivity.class).putExtra("type", listType)
                                        .putExtra("id", item.id).putExtra("name", item.name));
                                break;
                            // Type 6 also forwards the item's relationId, which the third-level
                            // screen sends along with its request.
                            case 6:
                                startActivity(new Intent(EncyclopediaCommonSecondActivity.this,
                                        EncyclopediaCommonThirdActivity.class)
                                        .putExtra("id", item.id).putExtra("name", item.name)
                                        .putExtra("relation_id", item.relationId)
                                        .putExtra("type", listType));
                                break;
                            case 7:
                                // Type 7 opens the article detail and passes only the id, not the
                                // name.
                                startActivity(new Intent(EncyclopediaCommonSecondActivity.this,
                                        EncyclopediaArticleDetailActivity.class)
                                        .putExtra("id", item.id));
                                break;
                            case 8:
                                // Type 8 opens the same detail screen as type 0, but with detail
                                // type 1.
                                startActivity(new Intent(EncyclopediaCommonSecondActivity.this,
                                        EncyclopediaCommonDetailActivity.class).putExtra("type", 1)
                                        .putExtra("id", item.id).putExtra("name", item.name));
                                break;
                            case 10:
                                // EncyclopediaFirstAidDetailActivity uses this id to request the
                                // entry; it keeps the name only in its saved state.
                                startActivity(new Intent(EncyclopediaCommonSecondActivity.this,
                                        EncyclopediaFirstAidDetailActivity.class)
                                        .putExtra("id", item.id).putExtra("name", item.name));
                                break;
                            case 13:
                                startActivity(new Intent(EncyclopediaCommonSecondActivity.this,
                                        EncyclopediaCommonThirdActivity.class)
                                        .putExtra("id", item.id).putExtra("name", item.name)
                                        .putExtra("type", listType));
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

    /**
     * Only reports the click to the crash trail; row navigation is handled by the per-row
     * listeners set in onSuccess.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        CrashTrail.getInstance().onItemClickEnter(view,position,this);
    }
}
