/*
 * Shows message categories in a list: each onResume requests the "remindcategory" API through a
 * RequestPagerBuilder, and onSuccess receives the parsed "lst_entrance" items and binds them to a
 * new adapter. Tapping a row opens HomeNewsListActivity with that category's type and name as the
 * "type" and "title" extras.
 */
package com.lanrelor.monkey.rubikapp.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bumptech.glide.Glide;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.pacific.recyclerview.SuperScrollRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.model.ListItemHomePageNews;
import com.lanrelor.monkey.rubikapp.utils.FullyLinearLayoutManager;

import java.util.ArrayList;

@Instrumented
public class HomeNewsClassActivity extends BaseLoadingActivity<ArrayList<ListItemHomePageNews>> {

    private TextView emptyText;
    private ImageView emptyImage;
    private SuperScrollRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ui_list);

        initViews();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initViews() {
        recyclerView = (SuperScrollRecyclerView) findViewById(R.id.rclv);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        emptyImage = (ImageView) findViewById(R.id.iv_date_empty);
        // The empty-state image gets the news icon, while the empty-state text is hidden in this
        // same setup.
        emptyImage.setImageResource(R.drawable.ico_home_page_news_empty);
        emptyText = (TextView) findViewById(R.id.tv_date_empty);

        new HeaderView(this).setTitle("消息");
        ViewUtils.setGone(emptyText, true);
    }

    private void loadNews() {
        new RequestPagerBuilder(this)
                .setApi("remindcategory")
                .setPageNumber(10)
                .setListParser("lst_entrance", ListItemHomePageNews.class)
                .loadNextPage();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onSuccess(final ArrayList<ListItemHomePageNews> list) {
        // A new adapter is built and attached on every success, so each reload replaces the whole
        // list instead of appending to it.
        RecyclerAdapter adapter = new RecyclerAdapter<ListItemHomePageNews>(this, list, new int[]{R.layout.list_item_home_page_news}) {
            @Override
            protected void a(RecyclerAdapterHelper helper, final ListItemHomePageNews item) {
                // Hides iv_line when helper.c() equals getItemCount() - 1; with three items that
                // is when it returns 2.
                ViewUtils.setGone(helper.a(R.id.iv_line), helper.c() == getItemCount() - 1);
                // The unread badge shows only for counts of 1 or more; 0 or a negative count hides
                // it.
                ViewUtils.setGone(helper.a(R.id.unread), item.unread_num < 1);

                helper.a(R.id.title, item.name)
                        .a(R.id.date, item.latest_time)
                        .a(R.id.content, item.latest_content)
                        .a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, HomeNewsClassActivity.class);
                        // HomeNewsListActivity reads these extras in restoreParams, so the keys
                        // "type" and "title" must match on both sides.
                        startActivity(new Intent(HomeNewsClassActivity.this, HomeNewsListActivity.class).putExtra("type", item.type).putExtra("title", item.name));
                    }
                });
                Glide.with(a).load(item.icon).placeholder(R.drawable.bg_circle_40).into((ImageView) helper.a(R.id.iv));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        // Requesting here rather than in onCreate repeats the load each time the screen comes back
        // to the foreground, such as after leaving a category's list, so the unread counts are
        // fetched again.
        loadNews();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }
}
