/*
 * Shows a user center screen with a header news icon, two fixed entries that open account
 * management and settings, and a list of function entries. onCreate builds the views, binds the
 * fixed entries and then loads the functions. Loading first renders the locally stored list
 * through onSuccess and then starts a paged "Z013001" request, whose parser is
 * UserFunctionParamsUtils.saveAndParseFunctions. onResume requests the "tip" module for logged-in
 * users to switch the news icon, and reloads the functions whenever the static needReload flag is
 * true.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bumptech.glide.Glide;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.builder.RequestPagerBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestFinish;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.home.HomeFirstPageActivity;
import com.lanrelor.monkey.rubikapp.home.HomeNewsClassActivity;
import com.lanrelor.monkey.rubikapp.model.HomePageModel;
import com.lanrelor.monkey.rubikapp.user.model.UserFunctionModel;
import com.lanrelor.monkey.rubikapp.utils.FullyLinearLayoutManager;
import com.lanrelor.monkey.rubikapp.utils.HomePageParamsUtils;
import com.lanrelor.monkey.rubikapp.utils.RouteUtils;
import com.lanrelor.monkey.rubikapp.utils.UserFunctionParamsUtils;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.rubikapp.widget.ScrollRecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

@Instrumented
public class UserCenterActivity extends BaseLoadingActivity<ArrayList<UserFunctionModel>> {

    /**
     * Static, so it is shared by every instance. loadFunctions clears it, and when it is true at
     * onResume the function list is loaded again.
     */
    public static boolean needReload = false;

    ScrollRecyclerView recyclerView;


    HeaderView headerView;

    /**
     * initView must run before loadFunctions, because onSuccess dereferences recyclerView and the
     * header icon needs headerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        this.setContentViewWithLoading(R.layout.layout_sb_user_center);
        initView();
        bindClickListeners();
        loadFunctions();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initView() {
        headerView = new HeaderView(this)
                .setTitleResId(R.string.user_center)
                .setLeftButtonVisible(true)
        ;
        recyclerView = (ScrollRecyclerView) findViewById(R.id.rclv);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        // The first icon comes from the static unread count kept on HomeFirstPageActivity. A later
        // loadTip result replaces it.
        updateHeaderIcon(HomeFirstPageActivity.unreadCount);
    }

    /**
     * Only a positive count selects the unread icon. For example, 3 gives ico_home_page_news,
     * while 0 or any negative value gives ico_home_page_news_read. Each call also sets a new click
     * listener on the right button, replacing the previous one.
     */
    private void updateHeaderIcon(long unreadCount) {
        if (unreadCount > 0) {
            headerView.setRightIconAndHide(R.drawable.ico_home_page_news);
        } else {
            headerView.setRightIconAndHide(R.drawable.ico_home_page_news_read);
        }
        headerView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserCenterActivity.class);
                UserCenterActivity.this.startActivity(new Intent(UserCenterActivity.this, HomeNewsClassActivity.class));
            }
        });
    }

    private void loadFunctions() {
        // Renders the list read from local storage at once, before any network request is made.
        onSuccess(UserFunctionParamsUtils.loadFunctions(this));

        // Cleared before the request starts, so the next onResume does not load again unless the
        // flag is set to true in the meantime.
        needReload = false;
        new RequestPagerBuilder(this, this)
                .setApi("Z013001")
                .putParam("dynamic_func", "02")
                .setParser(new RequestPagerBuilder.RequestPagerParse() {
                    @Override
                    public ArrayList<Object> parse(JSONObject js) {
                        return UserFunctionParamsUtils.saveAndParseFunctions(UserCenterActivity.this, js);
                    }
                })
                .setExceptionHandler(new RequestHttpException() {
                    // Failures are left silent, so the locally loaded list stays on screen.
                    @Override
                    public void handleHttpException(Activity activity, AbsAppHttpRequest request) {
                        // request errors are ignored here
                    }
                })
                .loadNextPage();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
        super.onResume();
        // Without a login, no tip is requested and the icon keeps the state set from unreadCount.
        if (UserUtils.isLoggedIn(this)) {
            loadTip();
        }
        if (needReload) {
            loadFunctions();
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    private void bindClickListeners() {
        findViewById(R.id.lisltv_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserCenterActivity.class);
                startActivity(new Intent(UserCenterActivity.this, UserManagerActivity.class));
            }
        });

        findViewById(R.id.lisltv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserCenterActivity.class);
                startActivity(new Intent(UserCenterActivity.this, UserSettingMainActivity.class));
            }
        });
    }

    /**
     * Requests the "tip" module of "PatientHP" and passes the parsed model's refreshTime to
     * updateHeaderIcon as the count. A positive refreshTime therefore selects the unread icon.
     */
    private void loadTip() {
        new RequestBuilder(this, this)
                .setApi("PatientHP")
                .putParam("module", "tip")
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject js) {
                        return parseHomePageModel(js);
                    }

                    public HomePageModel parseHomePageModel(JSONObject js) {
                        return HomePageParamsUtils.parseTipOnly(UserCenterActivity.this, js);
                    }
                })
                .setCallback(new RequestFinish() {
                    @Override
                    public void onFinish(Object obj) {
                        // The cast relies on the parser above returning the result of
                        // HomePageParamsUtils.parseTipOnly.
                        HomePageModel m = (HomePageModel) obj;
                        updateHeaderIcon(m.refreshTime);
                    }
                })
                .setExceptionHandler(new RequestHttpException() {
                    @Override
                    public void handleHttpException(Activity activity, AbsAppHttpRequest request) {
                        // request errors are ignored here
                    }
                })
                .loadNextPage();
    }


    /**
     * Left empty, so no loading indicator is shown for this screen's requests.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void handleMessage(Message msg) {

    }


    /**
     * Builds a new adapter on every call, replacing the previous list. functions is final so the
     * row binder can compare against its size.
     */
    @Override
    public void onSuccess(final ArrayList<UserFunctionModel> functions) {

        recyclerView.setAdapter(new RecyclerAdapter<UserFunctionModel>(this, functions, new int[]{R.layout.list_item_sb_single_line_text_image}) {
            @Override
            protected void a(RecyclerAdapterHelper holder, final UserFunctionModel function) {
                // The two divider views get opposite arguments from the same comparison of
                // holder.c() with the last index, functions.size() - 1.
                ViewUtils.setGone(holder.a(R.id.iv_buttom_line), holder.c() != functions.size() - 1);
                ViewUtils.setGone(holder.a(R.id.iv_line), holder.c() == functions.size() - 1);
                holder.a(R.id.tv, function.name);
                // The default function logo is shown while the image at function.pic loads.
                Glide.with(UserCenterActivity.this).load(function.pic).placeholder(R.drawable.ico_function_logo_default).into((ImageView) holder.a(R.id.iv));
                ViewUtils.setGone(holder.a(R.id.iv), false);
                holder.a().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, UserCenterActivity.class);
                        // The target screen is chosen by RouteUtils from the entry's type and url.
                        RouteUtils.routeByType(UserCenterActivity.this, function.type, function.url);
                    }
                });
            }
        });
    }
}
