/*
 * Drives the home screen: it renders a cached HomePageModel first, then requests the "PatientHP"
 * API and renders the fresh result through the same onSuccess binder. onSuccess spreads one model
 * over the banner, either the two-button top actions or the single-top block, the call list, the
 * report list, the function grid and the news button badge. Later resumes, once logged in, request
 * only the "tip" module and rebind the two lists and the badge. Static fields carry the header
 * title, the first-resume flag, the banner adapter and the unread count across instances and to
 * other classes, and refresh() hides every section before reloading.
 */
package com.lanrelor.monkey.rubikapp.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONArrayInstrumentation;
import com.bumptech.glide.Glide;
import com.pacific.adapter.Adapter;
import com.pacific.adapter.AdapterHelper;
import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestFinish;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.httpclient.widget.HttpExceptionView;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.base.UserConfig;
import com.lanrelor.monkey.rubikapp.adapter.ListItemCarouselAdapter;
import com.lanrelor.monkey.rubikapp.city.AppHospitalListActivity;
import com.lanrelor.monkey.rubikapp.model.HomePageModel;
import com.lanrelor.monkey.rubikapp.model.ListItemFunctiom;
import com.lanrelor.monkey.rubikapp.model.ListItemPatient;
import com.lanrelor.monkey.rubikapp.model.ListItemTopAction;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.monkey.rubikapp.utils.FullyLinearLayoutManager;
import com.lanrelor.monkey.rubikapp.utils.HomePageParamsUtils;
import com.lanrelor.monkey.rubikapp.utils.HomePictureUtils;
import com.lanrelor.monkey.rubikapp.utils.RouteUtils;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.rubikapp.widget.CatchViewPager;
import com.lanrelor.monkey.rubikapp.widget.ScrollGridView;
import com.lanrelor.monkey.rubikapp.widget.ScrollRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Typed on HomePageModel through BaseLoadingActivity, which fixes the parameter type of the
 * onSuccess override below.
 */
@Instrumented
public class HomeFirstPageActivity extends BaseLoadingActivity<HomePageModel> {
    //banner相关
    private CatchViewPager carouselPager;

    private TextView carouselText;


    /**
     * Static, so every instance shares it; this class only reads it, in initViews and refresh, to
     * set the header text.
     */
    public static String headerTitle;
    public static String defaultTitle;
    /**
     * Static and boxed; the first onResume in the process clears it, so later resumes, including
     * the first resume of a newly created instance, take the tip-loading branch.
     */
    public static Boolean firstResume = true;
    //标题相关
    private TextView headerTitleView;
    private ImageView headerLogo;

    /**
     * Static and never assigned in this class, yet loadCarouselPictures calls refresh on it after
     * every save or clear of banner data, so it has to be set before the first onSuccess runs.
     */
    public static ListItemCarouselAdapter carouselAdapter;
    private LinearLayout carouselDots;

    //资讯
    private ImageButton newsButton;

    /**
     * Written only by setUnreadCount; being public static, the last count outlives this instance
     * and is readable from other classes.
     */
    public static long unreadCount;
    //顶部布局
    private RelativeLayout singleTopView;
    private LinearLayout singleTopLayout;
    private ImageView singleTopImg;
    private TextView singleTopTitle;
    private TextView singleTopTip;


    private LinearLayout singleLeftLayout;
    private ImageView singleLeftImg;
    private TextView singleLeftText;

    private LinearLayout singleRightLayout;
    private ImageView singleRightImg;
    private TextView singleRightText;

    private LinearLayout actionMainLayout;
    private LinearLayout actionLeftLayout;
    private ImageView actionLeftImg;
    private TextView actionLeftText;
    private LinearLayout actionRightLayout;
    private ImageView actionRightImg;
    private TextView actionRightText;

    //叫号，报告，功能
    private ScrollRecyclerView callRecycler;
    private ScrollRecyclerView reportRecycler;

    private ScrollGridView functionGrid;

    //首页缓存数据
    private HomePageModel homePageModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start and end trace calls bracket the whole creation sequence, so any new setup step
        // belongs between them.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls would otherwise find
        // nothing.
        setContentLayout(R.layout.layout_home_page_main);
        // initViews must run before loadPageData, because onSuccess writes to the view fields it
        // assigns, such as newsButton and the recyclers.
        initViews();
        loadPictures();
        loadPageData();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initViews() {
        headerTitleView = (TextView) findViewById(R.id.header_title);
        headerLogo = (ImageView) findViewById(R.id.header_logo);
        // Logo visibility follows UserConfig.loginState, while the title click below checks the
        // separate UserConfig.loggedIn flag.
        if (UserConfig.loginState != 0) {
            headerLogo.setVisibility(View.VISIBLE);
        } else {
            headerLogo.setVisibility(View.GONE);
        }
        newsButton = (ImageButton) findViewById(R.id.ibtn_right_small);
        carouselPager = (CatchViewPager) findViewById(R.id.carousel_view_page);
        carouselText = (TextView) findViewById(R.id.carousel_text);
        carouselDots = (LinearLayout) findViewById(R.id.carousel_dots);
        singleTopLayout = (LinearLayout) findViewById(R.id.single_top_main);
        singleTopView = (RelativeLayout) findViewById(R.id.single_top);
        singleTopImg = (ImageView) findViewById(R.id.single_top_img);
        singleTopTitle = (TextView) findViewById(R.id.single_top_title);
        singleTopTip = (TextView) findViewById(R.id.single_top_tip);

        singleLeftLayout = (LinearLayout) findViewById(R.id.single_left);
        singleLeftImg = (ImageView) findViewById(R.id.single_left_img);
        singleLeftText = (TextView) findViewById(R.id.single_left_text);

        singleRightLayout = (LinearLayout) findViewById(R.id.single_right);
        singleRightImg = (ImageView) findViewById(R.id.single_right_img);
        singleRightText = (TextView) findViewById(R.id.single_right_text);

        actionMainLayout = (LinearLayout) findViewById(R.id.action_main);
        actionLeftLayout = (LinearLayout) findViewById(R.id.action_left);
        actionLeftImg = (ImageView) findViewById(R.id.action_left_img);
        actionLeftText = (TextView) findViewById(R.id.action_left_text);

        actionRightLayout = (LinearLayout) findViewById(R.id.action_right);
        actionRightImg = (ImageView) findViewById(R.id.action_right_img);
        actionRightText = (TextView) findViewById(R.id.action_right_text);

        callRecycler = (ScrollRecyclerView) findViewById(R.id.home_page_call);
        reportRecycler = (ScrollRecyclerView) findViewById(R.id.home_page_report);
        functionGrid = (ScrollGridView) findViewById(R.id.home_page_function);
        callRecycler.setLayoutManager(new FullyLinearLayoutManager(this));
        reportRecycler.setLayoutManager(new FullyLinearLayoutManager(this));

        headerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomeFirstPageActivity.class);
                // Tapping the title does nothing unless UserConfig.loggedIn is true at click time.
                if (UserConfig.loggedIn) {
                    startActivity(new Intent(HomeFirstPageActivity.this, AppHospitalListActivity.class));
                }
            }
        });
        headerTitleView.setText(headerTitle);

    }


    private void loadPictures() {
        HomePictureUtils.setupCarousel(this);
    }

    /**
     * 先显示首页缓存数据，再请求最新数据
     */
    private void loadPageData() {
        // onSuccess dereferences the model at once (obj.rawJson), so the cached model has to be
        // non-null here; the page is drawn from the cache before the network request is even sent.
        homePageModel = HomePageParamsUtils.loadCachedHomePage(this);
        onSuccess(homePageModel);
        loadHomePage();
    }

    public void loadHomePage() {
        //显示叫号和报告列表
        ViewUtils.setGone(callRecycler, false);
        ViewUtils.setGone(reportRecycler, false);

        // Unlike loadTipData, no setCallback is set here; only a parser and an exception handler
        // are attached.
        new RequestBuilder(this, this)
                .setApi("PatientHP")
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject object) {
                        return parseHome(object);
                    }

                    public HomePageModel parseHome(JSONObject object) {
                        return HomePageParamsUtils.parseHomePage(HomeFirstPageActivity.this, object);
                    }
                })
                .setExceptionHandler(new RequestHttpException() {
                    @Override
                    public void handleHttpException(final Activity context, final AbsAppHttpRequest req) {
                        final View emptyView = findViewById(R.id.llyt_empty);
                        // Example: with a cached model whose functionItems is an empty list, empty
                        // is true and the full-page error view appears; with any cached function
                        // item, only a short toast is shown.
                        Boolean empty = (homePageModel == null || homePageModel.functionItems == null || homePageModel.functionItems.size() == 0);
                        if (emptyView != null && empty) {
                            emptyView.setVisibility(View.VISIBLE);
                            // The retry reissues the whole request and hides the empty view again;
                            // a second failure goes through this same handler.
                            new HttpExceptionView(context, new HttpExceptionView.HttpExceptionInterface() {
                                @Override
                                public void onRetry() {
                                    loadHomePage();
                                    emptyView.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // Reached when the layout has no llyt_empty view or the cache already
                            // holds function items, so stale content stays on screen.
                            Toaster.showShort(context, R.string.http_outline);
                        }
                    }
                })
                .loadNextPage();
    }

    private void loadTipData() {
        // Same API as loadHomePage, narrowed by module=tip; only the call list, report list and
        // badge are rebound, leaving the banner, top area and grid as they were.
        new RequestBuilder(this, this)
                .setApi("PatientHP")
                .putParam("module", "tip")
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject object) {
                        return parseTip(object);
                    }

                    public HomePageModel parseTip(JSONObject object) {
                        return HomePageParamsUtils.parseTipOnly(HomeFirstPageActivity.this, object);
                    }
                })
                .setCallback(new RequestFinish() {
                    @Override
                    public void onFinish(Object obj) {
                        HomePageModel model = (HomePageModel) obj;

                        // The callback casts to HomePageModel, which matches the parser's return
                        // type; the same fields feed the same binders as in onSuccess.
                        bindCallList(model.patientItems);
                        bindReportList(model.queueItems);
                        setUnreadCount(model.refreshTime);


                    }
                })
                .setExceptionHandler(new RequestHttpException() {
                    @Override
                    public void handleHttpException(Activity context, AbsAppHttpRequest arg1) {
                        // Tip failures always toast, never the full-page error view.
                        Toaster.showShort(context, R.string.http_outline);
                    }
                })
                .loadNextPage();
    }

    /**
     * 把最新资讯按钮设置成已读状态
     */
    public void markNewsRead() {
        // Besides switching to the read icon, this also calls UserUtils.logout2 and hides both the
        // call and report lists.
        newsButton.setImageResource(R.drawable.ico_home_page_news_read);
        UserUtils.logout2(this);
        ViewUtils.setGone(callRecycler, true);
        ViewUtils.setGone(reportRecycler, true);
    }

    /**
     * 切换首页模式及数据加载
     */
    public void refresh(Intent intent) {
        // Re-reads the static title, then showContent hides every section and resets the badge
        // before loadPageData redraws from the cache and requests again.
        headerTitleView.setText(headerTitle);
        showContent();
        loadPageData();
    }


    public void showContent() {
        ViewUtils.setGone(reportRecycler, true);
        ViewUtils.setGone(callRecycler, true);
        ViewUtils.setGone(functionGrid, true);
        // Stores zero and shows the read icon; this also replaces the news button's click
        // listener.
        setUnreadCount(0L);

        ViewUtils.setGone(actionMainLayout, true);
        ViewUtils.setGone(actionLeftLayout, true);
        ViewUtils.setGone(actionRightLayout, true);
        ViewUtils.setGone(singleTopLayout, true);
        ViewUtils.setGone(singleRightLayout, true);
        ViewUtils.setGone(singleLeftLayout, true);

    }

    /**
     * onCreate already loads the full page, so the first resume skips loading; every later resume
     * refreshes only the tip data, and only when UserUtils reports a login.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        if (firstResume) {
            //处理第一次启动时的逻辑问题
            firstResume = false;
        } else {
            //判断是否已登录
            if (UserUtils.isLoggedIn(this)) {
                //加载各项数据
                loadTipData();
            }
        }
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    /**
     * Left empty without calling super, so whatever the base class does here is replaced by
     * nothing.
     */
    @Override
    public void showLoading() {

    }


    /**
     * Messages delivered here are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Shared renderer for the cached model and the network result; each binder both fills and
     * hides its own section, so it can be called repeatedly on the same views.
     */
    @Override
    public void onSuccess(HomePageModel obj) {
        loadCarouselPictures(obj.rawJson);
        // The single-top block wins only when singleTop and its text are non-null and the text is
        // not blank; a text of "  " trims to length 0 and falls back to the two-button top
        // actions.
        if (obj.singleTop == null || obj.singleTop.text == null || obj.singleTop.text.trim().length() <= 0) {
            bindTopActions(obj.topActions);
        } else {
            bindSingleTop(obj);
        }
        bindCallList(obj.patientItems);
        bindReportList(obj.queueItems);
        bindFunctionGrid(obj.functionItems);
        setUnreadCount(obj.refreshTime);
    }

    /**
     * 加载banner图片
     */
    private void loadCarouselPictures(JSONArray rawJson) {
        // A null or zero-length array clears the stored banner data instead of saving it; either
        // way the adapter is refreshed so the pager reflects the stored state.
        if (rawJson != null && rawJson.length() > 0) {
            HomePictureUtils.saveTopPic(this, JSONArrayInstrumentation.toString(rawJson));
            carouselAdapter.refresh();
        } else {
            HomePictureUtils.clearTopPic((Context) this);
            carouselAdapter.refresh();
        }
    }

    /**
     * 加载顶部操作区域
     */
    private void bindTopActions(final ArrayList<ListItemTopAction> actions) {
        // The single-top block and the action row are exclusive; this path hides the former and
        // shows or hides the latter.
        ViewUtils.setGone(singleTopLayout, true);
        if (actions != null && actions.size() > 0) {
            ViewUtils.setGone(actionMainLayout, false);
            actionLeftText.setText(actions.get(0).text);
            Glide.with(this).load(actions.get(0).img).placeholder(R.drawable.bg_circle_52).into(actionLeftImg);
            ViewUtils.setGone(actionLeftLayout, false);
            actionLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, HomeFirstPageActivity.class);
                    // The listener reads actions.get(0) at click time from the captured final
                    // list.
                    RouteUtils.routeByType(HomeFirstPageActivity.this, actions.get(0).type, actions.get(0).action);
                }
            });
            // The right button is bound only when there are exactly two actions; with one or with
            // three or more, its visibility is left as it was, and only showContent hides it here.
            if (actions.size() == 2) {
                actionRightText.setText(actions.get(1).text);
                Glide.with(this).load(actions.get(1).img).placeholder(R.drawable.bg_circle_52).into(actionRightImg);
                ViewUtils.setGone(actionRightLayout, false);
                actionRightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, HomeFirstPageActivity.class);
                        RouteUtils.routeByType(HomeFirstPageActivity.this, actions.get(1).type, actions.get(1).action);
                    }
                });
            }
        } else {
            ViewUtils.setGone(actionMainLayout, true);
        }
    }

    /**
     * 绑定单图加数字区域
     */
    private void bindSingleTop(final HomePageModel homePage) {
        // Mirror of bindTopActions: this block is shown, the action row hidden, and the first one
        // or two topActions go into the small left and right slots.
        ViewUtils.setGone(singleTopLayout, false);
        ViewUtils.setGone(actionMainLayout, true);

        if (homePage.topActions != null && homePage.topActions.size() > 0) {
            ViewUtils.setGone(singleLeftLayout, false);
            singleLeftText.setText(homePage.topActions.get(0).text);
            Glide.with(this).load(homePage.topActions.get(0).img).placeholder(R.drawable.bg_circle_52).into(singleLeftImg);
            singleLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, HomeFirstPageActivity.class);
                    RouteUtils.routeByType(HomeFirstPageActivity.this, homePage.topActions.get(0).type, homePage.topActions.get(0).action);
                }
            });
            if (homePage.topActions.size() == 2) {
                ViewUtils.setGone(singleRightLayout, false);
                singleRightText.setText(homePage.topActions.get(1).text);
                Glide.with(this).load(homePage.topActions.get(1).img).placeholder(R.drawable.bg_circle_52).into(singleRightImg);
                singleRightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, HomeFirstPageActivity.class);
                        RouteUtils.routeByType(HomeFirstPageActivity.this, homePage.topActions.get(1).type, homePage.topActions.get(1).action);
                    }
                });
            }
        }
        singleTopTitle.setText(homePage.singleTop.text);
        singleTopTip.setText(homePage.singleTop.desc);
        Glide.with(this).load(homePage.singleTop.img).placeholder(R.drawable.ico_home_page_single_top).into(singleTopImg);
        singleTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomeFirstPageActivity.class);
                // The single-top tap uses a fixed route type string rather than a type from the
                // model; only the action comes from singleTop.
                RouteUtils.routeByType(HomeFirstPageActivity.this, "02",homePage.singleTop.action);
            }
        });
    }

    /**
     * 绑定叫号列表
     */
    private void bindCallList(ArrayList<ListItemPatient> callList) {
        if (callList != null && callList.size() > 0) {
            ViewUtils.setGone(callRecycler, false);
            // A new adapter is built on every bind, replacing the previous one, so each refresh
            // starts from the given list.
            callRecycler.setAdapter(new RecyclerAdapter<ListItemPatient>(this, callList, new int[]{R.layout.list_item_home_page_call}) {
                @Override
                protected void a(RecyclerAdapterHelper helper, final ListItemPatient item) {
                    helper.a(R.id.call_dept, item.dept_name)
                            .a(R.id.call_date, item.medical_date)
                            .a(R.id.call_patient, item.patient_name)
                            .a(R.id.call_number, item.current_queue_number)
                            .a(R.id.call_patient_number, item.my_queue_number)
                            .a(R.id.call_time, item.ampm_view);
                    // The row click opens item.action through openPictureHybridPage rather than
                    // routeByType, so no type from the item is involved.
                    helper.a().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, HomeFirstPageActivity.class);
                            RouteUtils.openPictureHybridPage(HomeFirstPageActivity.this,item.action);

                        }
                    });
                }
            });
        } else {
            ViewUtils.setGone(callRecycler, true);
        }
    }

    /**
     * 绑定报告列表
     */
    private void bindReportList(ArrayList<ListItemPatient> reportList) {
        if (reportList != null && reportList.size() > 0) {
            ViewUtils.setGone(reportRecycler, false);
            // Same pattern as bindCallList with the report layout and four item fields.
            reportRecycler.setAdapter(new RecyclerAdapter<ListItemPatient>(this, reportList, new int[]{R.layout.list_item_home_page_report}) {
                @Override
                protected void a(RecyclerAdapterHelper helper, final ListItemPatient item) {
                    helper.a(R.id.report_dept, item.dept_name)
                            .a(R.id.report_date, item.complete_time)
                            .a(R.id.report_patient, item.patient_name)
                            .a(R.id.report_name, item.checkitem_name);
                    helper.a().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, HomeFirstPageActivity.class);
                            RouteUtils.openPictureHybridPage(HomeFirstPageActivity.this,item.action);
                        }
                    });
                }
            });
        } else {
            ViewUtils.setGone(reportRecycler, true);
        }

    }

    /**
     * 绑定功能栏
     */
    private void bindFunctionGrid(final ArrayList<ListItemFunctiom> functions) {
        if (functions != null && functions.size() > 0) {
            ViewUtils.setGone(functionGrid, false);
            functionGrid.setAdapter(new Adapter<ListItemFunctiom>(this, functions, new int[]{R.layout.list_item_home_page_function}) {
                @Override
                protected void a(AdapterHelper helper, final ListItemFunctiom item) {
                    helper.a(R.id.function_text, item.text);
                    //最后一行不显示分割线
                    if (helper.b() > (functions.size() / 4) * 4 -1) {
                        ViewUtils.setInvisible(helper.a(R.id.line), true);
                    }
                    // The placeholder shows until Glide finishes loading item.img.
                    Glide.with(HomeFirstPageActivity.this).load(item.img).placeholder(R.drawable.bg_circle_52).into((ImageView) helper.a(R.id.function_img));
                    helper.a().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, HomeFirstPageActivity.class);
                            RouteUtils.routeByType(HomeFirstPageActivity.this,item.type,item.action);
                        }
                    });
                }
            });
        } else {
            ViewUtils.setGone(functionGrid, true);
        }
    }

    /**
     * 更新栏目消息数量
     */
    private void setUnreadCount(long number) {
        // Any value above zero picks the unread icon, and zero or a negative value the read icon;
        // the model's refreshTime is passed in by both loaders.
        HomeFirstPageActivity.unreadCount = number;
        if (HomeFirstPageActivity.unreadCount > 0) {
            newsButton.setImageResource(R.drawable.ico_home_page_news);
        } else {
            newsButton.setImageResource(R.drawable.ico_home_page_news_read);
        }
        ViewUtils.setInvisible(newsButton, false);
        // A fresh listener is set on every call, replacing the previous one, and the button is
        // made visible each time.
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomeFirstPageActivity.class);
                //先判断是否登录
                if (UserUtils.getUserParams(HomeFirstPageActivity.this) != null && UserUtils.getUserParams(HomeFirstPageActivity.this).trim().length() > 0) {
                    // Reached only when getUserParams returns a non-null string that is not blank
                    // after trim; otherwise a toast asks the user to log in and the login screen
                    // opens.
                    startActivity(new Intent(HomeFirstPageActivity.this, HomeNewsClassActivity.class));
                } else {
                    //跳转登录页
                    Toaster.showShort(HomeFirstPageActivity.this, "请先登录");
                    startActivity(new Intent(HomeFirstPageActivity.this, UserLoginActivty.class));
                }
            }
        });
    }


}
