/*
 * Lists the messages of one category: the type and title come from the launching intent or, after
 * recreation, from the saved state, and onCreate requests "remindlist" once with that type.
 * onSuccess attaches a new adapter for the parsed "list_msg" items, and a row with a non-blank url
 * routes through RouteUtils.
 */
package com.lanrelor.monkey.rubikapp.home;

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
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.model.ListItemHomePageNewsDetail;
import com.lanrelor.monkey.rubikapp.utils.FullyLinearLayoutManager;
import com.lanrelor.monkey.rubikapp.utils.RouteUtils;

import java.util.ArrayList;

@Instrumented
public class HomeNewsListActivity extends BaseLoadingActivity<ArrayList<ListItemHomePageNewsDetail>> {

    /**
     * Filled from the "type" and "title" extras and written back to the state bundle so a
     * recreated activity keeps its category.
     */
    String type, title;

    SuperScrollRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ui_list);

        // Must run before initViews and loadList, which read title and type.
        restoreParams(savedInstanceState);
        initViews();
        loadList();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void restoreParams(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the intent extras are used; otherwise the values
        // stored by onSaveInstanceState are.
        if (savedInstanceState == null) {
            type = getIntent().getStringExtra("type");
            title = getIntent().getStringExtra("title");
        } else {
            type = savedInstanceState.getString("type");
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
        outState.putString("title", title);
    }

    private void initViews() {
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        new HeaderView(this).setTitle(title);
    }

    private void loadList() {
        // Unlike the category screen, this list is requested only in onCreate, so it is not
        // reloaded when the activity resumes.
        new RequestPagerBuilder(this)
                .setApi("remindlist")
                .setPageNumber(10)
                .putParam("type", type)
                .setListParser("list_msg", ListItemHomePageNewsDetail.class)
                .loadNextPage();
    }

    @Override
    public void onSuccess(ArrayList<ListItemHomePageNewsDetail> list) {
        RecyclerAdapter adapter = new RecyclerAdapter<ListItemHomePageNewsDetail>(this, list, new int[]{R.layout.list_item_home_page_news_detail}) {

            @Override
            protected void a(RecyclerAdapterHelper helper, final ListItemHomePageNewsDetail item) {
                helper.a(R.id.date, item.send_time)
                        .a(R.id.title, item.title)
                        .a(R.id.content, item.content)
                        .a(R.id.desc, item.url_desc)
                        .a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, HomeNewsListActivity.class);
                        // A null, empty or whitespace-only url does nothing on tap, e.g. "  "
                        // trims to length 0 and is skipped; a usable url is passed untrimmed to
                        // routeByType with the fixed type "03".
                        if (item.url != null && item.url.trim().length() > 0) {
                            RouteUtils.routeByType(HomeNewsListActivity.this, "03", item.url);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }
}
