/*
 * Shows all diseases in one alphabetical list with sticky letter headers, a letter side bar for
 * jumping, and a search field in the header. The full list and search results both arrive in
 * onSuccess, and the searching flag decides which is which. A full load builds the main adapter,
 * its header decoration and the letter-to-position map. Search results get their own adapter, and
 * the side bar and header decoration are removed. onSearchCleared puts the saved main adapter and
 * decoration back, so the full list is not requested again once it has loaded.
 */
package com.lanbevo.lanrelor.rubikencyclopedia;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.pacific.recyclerview.SuperRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.httpclient.widget.DateEmptyView;
import com.lanbevo.lanrelor.rubikencyclopedia.adapter.ListItemEncyclopediaDiseaseAdapter;
import com.lanbevo.lanrelor.rubikencyclopedia.adapter.diaseaseHeaderAdapter;
import com.lanbevo.lanrelor.rubikencyclopedia.model.ListItemEncyclopediaCommon;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;
import com.lanbevo.lanrelor.rubikui.widget.SideBar;

import java.util.ArrayList;
import java.util.HashMap;

@Instrumented
public class EncyclopediaDiseaseLetterActivity extends BaseLoadingActivity<ArrayList<ListItemEncyclopediaCommon>>
        implements HeaderView.FilterACT {

    private SuperRecyclerView recyclerView;

    private SideBar sideBar;
    private LinearLayout filterLayout;

    /**
     * adapter holds the full list and is kept during a search so it can be restored; searchAdapter
     * is rebuilt for each set of results.
     */
    ListItemEncyclopediaDiseaseAdapter adapter, searchAdapter;
    /**
     * Built together with adapter and added or removed as the list switches between the full view
     * and the search view.
     */
    private StickyHeadersItemDecoration headersDecoration;

    /**
     * Maps a letter to the index of the first disease under it; null until the full list has
     * loaded.
     */
    private HashMap<String, Integer> letterPositions;
    /**
     * Set on a search and reset only when a search is cleared before the full list has loaded,
     * which is then requested again; while set, every success is treated as search results.
     */
    private boolean searching=false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_ui_sticky_list);
        initView();
        loadData();
        // The side bar listener copes with letterPositions still being null, so it can be set
        // after loadData.
        setupSideBar();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void setupSideBar() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override public void onTouchingLetterChanged(String s) {
                // Touches before the full list loads, or on a letter with no diseases, are
                // ignored. Otherwise the first row of that letter is scrolled to the top with no
                // offset.
                if (letterPositions != null && letterPositions.containsKey(s)) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager();
                    manager.scrollToPositionWithOffset(letterPositions.get(s),0);
                }
            }
        });
    }

    private void initView() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.rclv);
        sideBar = (SideBar) findViewById(R.id.ltlv);
        filterLayout = (LinearLayout) findViewById(R.id.fllv);
        recyclerView.setPadding(0, 0, 0, 0);
        new HeaderView(this).setTitleResId(R.string.encyclopedia_disease_type_3)
                .showSearch(this,this,filterLayout,R.string.search_disease);
    }

    private void loadData() {
        // The full list comes from Z001012 and is parsed from its "list" array.
        new RequestPagerBuilder(this).setApi("Z001012").enableRefresh()
                .setListParser("list", ListItemEncyclopediaCommon.class).loadNextPage();
    }

    /**
     * Each search sends the typed text as keyword to Z001004. The results are told apart from a
     * full load only by the searching flag.
     */
    @Override public void onSearch(String s) {
        searching=true;
        new RequestPagerBuilder(this).enableRefresh()
                .setApi("Z001004").putParam("keyword",s)
                .setListParser("list", ListItemEncyclopediaCommon.class)
                .loadNextPage();
    }

    /**
     * Restores the full list and its sticky headers saved by the last non-search load;
     * if no such load has happened, the full list is loaded again.
     */
    @Override public void onSearchCleared() {
        ViewUtils.setGone(sideBar, false);
        if (adapter == null) {
            searching=false;
            ViewUtils.setGone(filterLayout,false);
            loadData();
            return;
        }
        recyclerView.setAdapter(adapter);
        recyclerView.a(headersDecoration);
        ViewUtils.setGone(filterLayout,false);
    }

    @Override
    public void onSuccess(ArrayList<ListItemEncyclopediaCommon> items) {
        if(searching){
            ViewUtils.setGone(sideBar, true);
            ViewUtils.setGone(filterLayout, false);
            recyclerView.a();
            recyclerView.b(headersDecoration);
            searchAdapter=new ListItemEncyclopediaDiseaseAdapter(this,items);
            recyclerView.setAdapter(searchAdapter);
            // The empty tip is set every time search results arrive; the list hides it while it
            // shows rows.
            new DateEmptyView().show(this, R.drawable.ico_empty_tip_8, R.string.empty_tip_4);
        }else{
            // This full-list path runs whenever searching is false, including the reload started
            // from onSearchCleared.
            adapter = new ListItemEncyclopediaDiseaseAdapter(this, items);
            adapter.setHasStableIds(true);
            headersDecoration = new StickyHeadersBuilder()
                    .setAdapter(adapter)
                    .setRecyclerView(recyclerView.getRecyclerView())
                    .setStickyHeadersAdapter(new diaseaseHeaderAdapter(items))
                    .build();
            recyclerView.setAdapter(adapter);
            recyclerView.a(headersDecoration);

            // Position of the first item of each letter, for the side bar
            letterPositions = new HashMap<String, Integer>();
            // Assumes items are ordered so that each nameAbbr forms one run. For abbreviations A,
            // A, B, C, C the map becomes A to 0, B to 2 and C to 3. Because lastA starts as null,
            // the first item is always recorded. A letter that appears again after another letter
            // overwrites its entry with the later run.
            String lastA = null;
            for (ListItemEncyclopediaCommon one : items) {
                if (!one.nameAbbr.equals(lastA)) {
                    lastA = one.nameAbbr;
                    letterPositions.put(lastA,items.indexOf(one));
                }
            }
        }
    }
}
