/*
 * Hosts the home screen as an ActivityGroup whose three tabs embed HomeFirstPageActivity,
 * HomeRecordActivity and UserCenterActivity, each started from an Intent. onCreate builds the
 * TabHost and one custom indicator per tab from four parallel arrays, selects the first tab and
 * starts an update check. The history and user tabs are gated on login by their own click
 * handlers. onNewIntent lets other screens come back here with an int "flag" extra that picks the
 * tab and a follow-up action.
 */
package com.lanrelor.monkey.rubikapp.home;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikui.fonts.ui.FontImage;
import com.lanbevo.lanrelor.rubikupdate.UpdateUtils;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.user.activity.UserCenterActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;

@Instrumented
public class HomeMainActivity extends ActivityGroup {

    private TabHost tabHost;
    private TabWidget tabWidget;

    /**
     * The four arrays are parallel, so index i of each describes tab i and they must keep the same
     * length and order; initTabs loops over tabClasses while the change listener loops over
     * tabTitleIds.
     */
    private Class[] tabClasses = {HomeFirstPageActivity.class, HomeRecordActivity.class, UserCenterActivity.class};
    private int[] tabTitleIds = {R.string.homepage_bar_home, R.string.homepage_bar_history, R.string.homepage_bar_user};
    private int[] unselectedIconTexts = {R.string.ttf_homepage_home_unselct, R.string.ttf_homepage_history_unselct, R.string.ttf_homepage_user_unselct};
    private int[] selectedIconTexts = {R.string.ttf_homepage_home_selct, R.string.ttf_homepage_history_selct, R.string.ttf_homepage_user_selct};

    /**
     * Only the most recent spec is kept; each loop pass overwrites it after the previous one was
     * already added.
     */
    TabHost.TabSpec tabSpec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home_main);
        initTabHost();
        initTabs();
        tabHost.setCurrentTab(0);

        new UpdateUtils().checkUpdate(HomeMainActivity.this, HomeMainActivity.class, false);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initTabHost() {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup();
        // The LocalActivityManager overload is what lets a tab's content be an Intent that runs an
        // embedded activity.
        tabHost.setup(getLocalActivityManager());
        tabHost.getTabWidget().setDividerDrawable(null);
    }

    private void initTabs() {
        for (int i = 0; i < tabClasses.length; i++) {
            View v = View.inflate(this, R.layout.list_item_home_tab_bar, null);
            FontImage icon = (FontImage) v.findViewById(R.id.font_image);
            TextView name = (TextView) v.findViewById(R.id.bar_text);
            // Tab 0 gets its selected glyph here because the change listener is registered only
            // after the tabs are added, so it does not run for this first selection.
            icon.setText(i == 0 ? selectedIconTexts[i] : unselectedIconTexts[i]);
            name.setText(tabTitleIds[i]);
            Intent intent = new Intent(this, tabClasses[i]);
            // The tag is the localized title string; onTabChanged matches the tag it receives
            // against getString(tabTitleIds[i]), so two tabs with equal titles would both show as
            // selected.
            tabSpec = tabHost.newTabSpec(getString(tabTitleIds[i]))
                    .setIndicator(v).setContent(intent);
            tabHost.addTab(tabSpec);
        }

        tabWidget = tabHost.getTabWidget();

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                for (int i = 0; i < tabTitleIds.length; i++) {
                    // Every change resets all icons: switching to tab 2 sets icons 0 and 1 to
                    // unselected and icon 2 to selected.
                    FontImage fontImage = (FontImage) tabWidget.getChildTabViewAt(i).findViewById(R.id.font_image);
                    if (s.equals(getString(tabTitleIds[i]))) {
                        fontImage.setText(selectedIconTexts[i]);
                    } else {
                        fontImage.setText(unselectedIconTexts[i]);
                    }
                }
            }
        });

        // This listener replaces the indicator's default click, so tab 1 is reached only through
        // setCurrentTab below when logged in; otherwise the current tab stays and the login screen
        // opens.
        tabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomeMainActivity.class);
                if (!UserUtils.isLoggedIn(HomeMainActivity.this)) {
                    Toaster.showShort(HomeMainActivity.this, "请先登录");
                    startActivity(new Intent(HomeMainActivity.this, UserLoginActivty.class));
                } else {
                    // Set before switching so HomeRecordActivity's onResume sees it, reloads all
                    // records and resets the patient filter.
                    HomeRecordActivity.needRefresh = true;
                    tabHost.setCurrentTab(1);
                }
            }
        });

        tabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, HomeMainActivity.class);
                if (!UserUtils.isLoggedIn(HomeMainActivity.this)) {
                    Toaster.showShort(HomeMainActivity.this, "请先登录");
                    startActivity(new Intent(HomeMainActivity.this, UserLoginActivty.class));
                } else {
                    tabHost.setCurrentTab(2);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing extra gives -1; -1, 0 and any value without a case leave the screen as it is.
        int flag = intent.getIntExtra("flag", -1);
        switch (flag) {
            case -1 :
                break;
            case 0 :
                break;
            case 1 :
                // 打开首页
                tabHost.setCurrentTab(0);
                // getCurrentActivity is the embedded activity of the tab just selected, so its
                // type is checked before the cast.
                if (getCurrentActivity() instanceof HomeFirstPageActivity)
                ((HomeFirstPageActivity) getCurrentActivity()).markNewsRead();
                break;
            case 2 :
                // 打开首页，并进入登录界面
                tabHost.setCurrentTab(0);
                if (getCurrentActivity() instanceof HomeFirstPageActivity)
                ((HomeFirstPageActivity) getCurrentActivity()).markNewsRead();
                // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing login activity
                // in the task instead of stacking a second login screen.
                startActivity(new Intent(this, UserLoginActivty.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            // The whole intent goes to the first page's refresh, and UserCenterActivity.needReload
            // is raised only when that embedded activity is a HomeFirstPageActivity.
            case 1000 :
                tabHost.setCurrentTab(0);
                if (getCurrentActivity() instanceof HomeFirstPageActivity) {
                    ((HomeFirstPageActivity) getCurrentActivity()).refresh(intent);
                    UserCenterActivity.needReload = true;
                }
                break;
        }
    }

    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press always shows the hint; presses at
            // 10000 and 12000 ms differ by 2000, not over 3000, and exit the process, while 10000
            // then 14000 differ by 4000 and only show the hint again with a new timestamp.
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                Toaster.showShort(this, "再按一次退出软件");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide calls are guarded by Util.isOnMainThread(); when it is false they are skipped.
        if (Util.isOnMainThread()) {
            // Pauses the request manager of the application context rather than one scoped to this
            // activity; onResume resumes it through the same context.
            Glide.with(AppHttpContexts.getContext()).pauseRequests();
        }
    }
    
     @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();          
        if (Util.isOnMainThread()) {
            Glide.with(AppHttpContexts.getContext()).resumeRequests();
        }
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }
    
    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
