/*
 * Acts as the top level of one encyclopedia section chosen by an integer type: types 0 and 1 show
 * fixed category lists built locally, while types 2 and 3 load a paged list from the server. A
 * header search box sends keyword queries through onSearch, and responses arrive in onSuccess,
 * which decides whether they extend the category list or the search results and swaps the matching
 * adapter into the shared recycler view. Clearing the search puts the category adapter back. The
 * newSearch and loading flags, together with the current pagerBuilder, decide which list a
 * response belongs to and whether another page may be requested.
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
import com.pacific.recyclerview.OnBorderListener;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.httpclient.widget.DateEmptyView;
import com.lanbevo.lanrelor.rubikencyclopedia.model.ListItemEncyclopediaCommon;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

/**
 * 通用 第一页
 *
 */
@Instrumented
public class EncyclopediaCommonFirstActivity extends BaseLoadingActivity<ArrayList<ListItemEncyclopediaCommon>> implements OnBorderListener, HeaderView.FilterACT {

    /**
     * Found in setupHeader, which runs before setupAdapter and loadData, both of which use it.
     */
    private SuperScrollRecyclerView recyclerView;                  // 列表
    String name;                                                   // 页面显示名称
    int type;                                                      // 页面的类型  0疾病百科  1 医药百科   2急救百科   3疾病检查
    /**
     * newSearch is true from onSearch until the first result page is handled, so that page
     * replaces rather than extends resultItems; loading blocks further page requests while one is
     * outstanding and after a search is cleared.
     */
    private boolean newSearch, loading;                            // 搜索新条目
    /**
     * Recreated on every search response and bound to resultItems.
     */
    RecyclerAdapter<ListItemEncyclopediaCommon> resultAdapter;     // 搜索的适配器
    RecyclerAdapter<ListItemEncyclopediaCommon> adapter;           // 适配器
    // 搜索的条目
    private ArrayList<ListItemEncyclopediaCommon> resultItems = new ArrayList<ListItemEncyclopediaCommon>();
    /**
     * Backs the category adapter: for types 0 and 1 it holds the fixed entries, for types 2 and 3
     * the pages received from the server.
     */
    private ArrayList<ListItemEncyclopediaCommon> categoryItems = new ArrayList<ListItemEncyclopediaCommon>();

    /**
     * Null until loadData (types 2 and 3) or onSearch creates it; onSearch replaces it, so later
     * paging follows the latest search.
     */
    RequestPagerBuilder pagerBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        // type must be known before setupHeader and loadData, which both switch on it.
        loadArguments(savedInstanceState);

        setLoadingContentView(R.layout.layout_ui_list);
        setupHeader();

        // The category adapter must exist before loadData fills it and before onSuccess compares
        // the shown adapter against it.
        setupAdapter();

        loadData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * 加载参数
     */
    private void loadArguments(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            name = getIntent().getStringExtra("name");
            type = getIntent().getIntExtra("type", 0);
        } else {
            name = savedInstanceState.getString("name");
            type = savedInstanceState.getInt("type");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
        outState.putInt("type", type);
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {

        adapter = new RecyclerAdapter<ListItemEncyclopediaCommon>(EncyclopediaCommonFirstActivity.this, new int[]{R.layout.list_item_ui_single_line_text}) {
            @Override
            protected void a(RecyclerAdapterHelper helper, final ListItemEncyclopediaCommon item) {
                ViewUtils.setGone(helper.a(R.id.iv_line), helper.c() == getItemCount() - 1);
                helper.a(R.id.tv_name, item.name).a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, EncyclopediaCommonFirstActivity.class);
                        // Category ids mean different things per section: for types 0 and 1 the id
                        // is sent as the second activity's "type" extra, while types 2 and 3 send
                        // it as "id" together with a fixed long type of 10 or 13. For example,
                        // tapping the type-1 entry with id 6 opens the second activity with type
                        // 6.
                        switch (type) {
                            case 0:
                                //疾病百科
                                if (-1 == item.id) {
                                    startActivity(new Intent(EncyclopediaCommonFirstActivity.this, EncyclopediaDiseaseLetterActivity.class));
                                } else {
                                    startActivity(new Intent(EncyclopediaCommonFirstActivity.this, EncyclopediaCommonSecondActivity.class).putExtra("type", item.id).putExtra("name", item.name));
                                }
                                break;
                            case 1://药品
                                startActivity(new Intent(EncyclopediaCommonFirstActivity.this, EncyclopediaCommonSecondActivity.class).putExtra("type", item.id).putExtra("name", item.name));
                                break;
                            case 2://急救
                                startActivity(new Intent(EncyclopediaCommonFirstActivity.this, EncyclopediaCommonSecondActivity.class).putExtra("id", item.id).putExtra("name", item.name).putExtra("type", 10L));
                                break;
                            case 3: //检查
                                startActivity(new Intent(EncyclopediaCommonFirstActivity.this, EncyclopediaCommonSecondActivity.class).putExtra("id", item.id).putExtra("name", item.name).putExtra("type", 13L));
                                break;
                        }
                    }
                });
            }
        };
    }

    /**
     * 设置头部
     */
    private void setupHeader() {
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
        recyclerView.setOnBorderListener(this);
        // Each searchable section gets its own search hint; this activity, which implements
        // HeaderView.FilterACT, is passed along with the list. A type outside 0 to 3 creates no
        // header.
        switch (type) {
            case 0:
                new HeaderView(this).setTitle(name)
                        .showSearch(EncyclopediaCommonFirstActivity.this, this, recyclerView, R.string.search_disease);

                break;
            case 1:
                new HeaderView(this).setTitle(name).showSearch(EncyclopediaCommonFirstActivity.this, this, recyclerView, R.string.search_medcial);
                break;
            case 2:
                new HeaderView(this).setTitle(name).showSearch(EncyclopediaCommonFirstActivity.this, this, recyclerView, R.string.search_firstaid);
                break;
            case 3:
                new HeaderView(this).setTitle(name).showSearch(EncyclopediaCommonFirstActivity.this, this, recyclerView, R.string.search_check);
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Empties the search results before the category data for this section is set up.
        resultItems.clear();
        adapter.e();
        switch (type) {
            case 0:
                // These ids become navigation keys in the click handler, with -1 routed to the
                // letter index.
                categoryItems.add(new ListItemEncyclopediaCommon(0L, getString(R.string.encyclopedia_disease_type_1)));
                categoryItems.add(new ListItemEncyclopediaCommon(1L, getString(R.string.encyclopedia_disease_type_2)));
                categoryItems.add(new ListItemEncyclopediaCommon(-1L, getString(R.string.encyclopedia_disease_type_3)));
                categoryItems.add(new ListItemEncyclopediaCommon(2L, getString(R.string.encyclopedia_disease_type_4)));
                // Types 0 and 1 bind the adapter immediately and send no request, so for them
                // onSuccess is reached only through searches.
                adapter.c(categoryItems);
                recyclerView.setAdapter(adapter);
                break;
            case 1:
                categoryItems.add(new ListItemEncyclopediaCommon(5L, getString(R.string.encyclopedia_medical_type_1)));
                categoryItems.add(new ListItemEncyclopediaCommon(6L, getString(R.string.encyclopedia_medical_type_2)));
                categoryItems.add(new ListItemEncyclopediaCommon(7L, getString(R.string.encyclopedia_medical_type_3)));
                categoryItems.add(new ListItemEncyclopediaCommon(8L, getString(R.string.encyclopedia_medical_type_4)));
                adapter.c(categoryItems);
                recyclerView.setAdapter(adapter);
                break;
            case 2:
                // Types 2 and 3 fetch the categories from the server; since the category adapter
                // is still empty, the first non-empty page is taken as the category list in
                // onSuccess.
                pagerBuilder = new RequestPagerBuilder(EncyclopediaCommonFirstActivity.this)
                        .enableRefresh()
                        .setApi("Z005001")
                        .setListParser("list", ListItemEncyclopediaCommon.class);
                pagerBuilder.loadNextPage();
                break;
            case 3:
                pagerBuilder = new RequestPagerBuilder(EncyclopediaCommonFirstActivity.this)
                        .enableRefresh()
                        .setApi("Z006001")
                        .setListParser("list", ListItemEncyclopediaCommon.class);
                pagerBuilder.loadNextPage();
                break;
        }
    }

    /**
     * 返回接口数据
     */
    @Override
    public void onSuccess(ArrayList<ListItemEncyclopediaCommon> object) {

        // The first non-empty result while the category adapter is still empty becomes the
        // category list, and later pages arriving while it is shown are added to it; every other
        // result, including an empty one, is treated as search output.
        if ((adapter.getItemCount() == 0 && object != null && object.size() > 0)
                || (!newSearch && recyclerView.getRecyclerView().getAdapter() == adapter && object != null)) {
            // Clearing loading lets the next page request through; setLoadingMore follows whether
            // the pager reports more pages.
            loading = false;
            recyclerView.setLoadingMore(pagerBuilder.hasMorePages());
            // Pages accumulate in categoryItems, and the adapter is handed the whole list each
            // time before being rebound.
            categoryItems.addAll(object);
            adapter.e();
            adapter.c(categoryItems);
            recyclerView.setAdapter(adapter);

        } else {
            loading = false;
            recyclerView.setLoadingMore(pagerBuilder.hasMorePages());
            // Only the first page after onSearch replaces earlier results; later pages of the same
            // search are appended.
            if (newSearch) {
                resultItems.clear();
            }
            resultItems.addAll(object);
            newSearch = false;
            ViewUtils.setGone(recyclerView, false);

            // A new result adapter is built on every search response, bound to the accumulated
            // resultItems.
            resultAdapter = new RecyclerAdapter<ListItemEncyclopediaCommon>(EncyclopediaCommonFirstActivity.this, resultItems, new int[]{R.layout.list_item_ui_single_line_text}) {
                @Override
                protected void a(final RecyclerAdapterHelper helper, final ListItemEncyclopediaCommon item) {
                    ViewUtils.setGone(helper.a(R.id.iv_line), helper.c() == getItemCount() - 1);
                    ViewUtils.setGone(helper.a(R.id.ftiv), true);
                    helper.a(R.id.tv_name, item.name).a().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, EncyclopediaCommonFirstActivity.class);
                            // A result opens the detail for its section: section 0 opens detail
                            // type 0, section 1 type 1, section 3 type 2, and section 2 goes to
                            // the first-aid detail screen. For example, a hit in the check section
                            // opens the detail activity with type 2 and the item's id.
                            switch (type) {
                                case 0:
                                    startActivity(new Intent(EncyclopediaCommonFirstActivity.this, EncyclopediaCommonDetailActivity.class).putExtra("type", 0).putExtra("id", item.id).putExtra("name", item.name));
                                    break;
                                case 1:
                                    startActivity(new Intent(EncyclopediaCommonFirstActivity.this, EncyclopediaCommonDetailActivity.class).putExtra("type", 1).putExtra("id", item.id).putExtra("name", item.name));
                                    break;
                                case 2:
                                    startActivity(new Intent(EncyclopediaCommonFirstActivity.this, EncyclopediaFirstAidDetailActivity.class).putExtra("id", item.id).putExtra("name", item.name));
                                    break;
                                case 3:
                                    startActivity(new Intent(EncyclopediaCommonFirstActivity.this, EncyclopediaCommonDetailActivity.class).putExtra("type", 2).putExtra("id", item.id).putExtra("name", item.name));
                                    break;
                            }
                        }
                    });
                }
            };
            recyclerView.setAdapter(resultAdapter);
        }
    }

    @Override
    public void onSearch(String condition) {
        loading = false;
        // newSearch makes onSuccess treat the coming page as a fresh result set; showLoading is
        // set for this request, unlike paging, which clears it.
        showLoading = newSearch = true;
        // A new pager, without enableRefresh, replaces the category pager and carries the keyword;
        // from here on, paging continues this search.
        pagerBuilder = new RequestPagerBuilder(EncyclopediaCommonFirstActivity.this).setPageNumber(30).putParam("keyword", condition)
                .setListParser("list", ListItemEncyclopediaCommon.class);
        // Each section searches its own API; a type outside 0 to 3 sets none.
        switch (type) {
            case 0:
                pagerBuilder.setApi("Z001004");
                break;
            case 1:
                pagerBuilder.setApi("Z008004");
                break;
            case 2:
                pagerBuilder.setApi("Z005003");
                break;
            case 3:
                pagerBuilder.setApi("Z006004");
                break;
            default:
        }
        pagerBuilder.loadNextPage();
        new DateEmptyView().show(this, R.drawable.ico_empty_tip_8, R.string.empty_tip_4);
    }

    @Override
    public void onSearchCleared() {
        // loading is left true, so a_ requests no more pages while the category list is shown; the
        // next onSearch resets it.
        recyclerView.setLoadingMore(false);
        loading = true;
        ViewUtils.setGone(recyclerView, false);
        recyclerView.setAdapter(adapter);
        new DateEmptyView().show(this, R.drawable.ico_empty_tip_9, R.string.empty_tip_8);
    }

    @Override
    public void a_() {
        // Asks for the next page only when the current pager reports more pages and no request is
        // in flight; onSuccess clears loading again. showLoading is cleared for paging requests,
        // in contrast to onSearch, which sets it.
        if (pagerBuilder.hasMorePages() && !loading) {
            loading = true;
            showLoading = false;
            pagerBuilder.refreshPage();
        }
    }

    @Override
    public void b_() {

    }
}
