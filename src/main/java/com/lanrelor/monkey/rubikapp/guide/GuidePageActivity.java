/*
 * Hosts the app's first-run guide: a swipeable set of pictures built through GuidePageUtils, plus
 * a next button that leaves the guide. The open button on the last picture always goes to
 * WelcomeActivity, while the next button picks a destination from the login flag and the cached
 * hospital choice, setting HomeFirstPageActivity's static titles before opening HomeMainActivity.
 * Every lifecycle method reports to the ActivityInfo tracer, and both exits finish this activity
 * so the guide does not stay on the back stack.
 */
package com.lanrelor.monkey.rubikapp.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.base.RubikApplication;
import com.lanrelor.monkey.rubikapp.base.UserConfig;
import com.lanrelor.monkey.rubikapp.city.AppHospitalListActivity;
import com.lanrelor.monkey.rubikapp.city.utils.CashUtils;
import com.lanrelor.monkey.rubikapp.home.HomeFirstPageActivity;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;
import com.lanrelor.monkey.rubikapp.home.WelcomeActivity;

/**
 * App引导页界面
 */
@Instrumented
public class GuidePageActivity extends Activity {

    private TextView nextButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing brackets the whole of onCreate, including layout inflation and view setup.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide_page_main);

        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        // The listener must be set before show(), because show() hands it to the adapter at that
        // moment; setting it later would leave the last page's button with no handler.
        GuidePageUtils guidePage = new GuidePageUtils(this).setOpenListener(
                new GuidePageAdapter.GuideOpenListener() {

                    @Override
                    public void onOpen() {
                        startActivity(new Intent(GuidePageActivity.this,
                                WelcomeActivity.class));
                        finish();
                    }
                });
        // Pages have to be added before show(), which builds the adapter and one dot per page from
        // the list as it stands then.
        addGuidePages(guidePage);
        guidePage.show();
        nextButton = (TextView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,GuidePageActivity.class);
                // Logged-in users with a cached hospital name and URL go straight home, logged-in
                // users without one are sent to pick a hospital, and everyone else goes home with
                // the default title and app name from resources.
                if (UserConfig.loggedIn) {
                    // Both cached fields must be non-null and non-empty; CashUtils.load is invoked
                    // again for every field read in this branch.
                    if (CashUtils.load(GuidePageActivity.this).projectName != null && CashUtils.load(GuidePageActivity.this).projectName.length() > 0
                            && CashUtils.load(GuidePageActivity.this).projectUrl != null && CashUtils.load(GuidePageActivity.this).projectUrl.length() > 0) {
                        // 设置之前选择的医院
                        RubikApplication.postRequest(UserConfig.getApiHost() + CashUtils.load(GuidePageActivity.this).projectUrl);
                        // The home page URL is the API host followed by the cached project URL,
                        // the same string posted to RubikApplication just above.
                        HomeFirstPageActivity.defaultTitle = UserConfig.getApiHost() + CashUtils.load(GuidePageActivity.this).projectUrl;
                        HomeFirstPageActivity.headerTitle = CashUtils.load(GuidePageActivity.this).projectName;
                        startActivity(new Intent(GuidePageActivity.this,HomeMainActivity.class));
                    } else {
                        // 没有选择过医院就去选择医院
                        startActivity(new Intent(GuidePageActivity.this,
                                AppHospitalListActivity.class).putExtra("flag", 0));
                    }
                } else {
                    // 没有登录过，走正常流程
                    HomeFirstPageActivity.defaultTitle = getString(R.string.http_path);
                    HomeFirstPageActivity.headerTitle = getString(R.string.app_name);
                    startActivity(new Intent(GuidePageActivity.this,HomeMainActivity.class));
                }
                // Runs after all three routes, so the guide closes whichever screen opens next.
                finish();
            }

        });
    }

    private void addGuidePages(GuidePageUtils utils) {
        // retryLimit caps the guide at five pictures: 3 adds pic1 to pic3, 7 still adds all five,
        // and 0 or a negative value adds none, leaving an empty pager with no dots.
        int count = UserConfig.retryLimit;
        if (count > 0) {
            utils.addResId(R.drawable.bg_guide_pic1);
            count--;
            if (count > 0) {
                utils.addResId(R.drawable.bg_guide_pic2);
                count--;
                if (count > 0) {
                    utils.addResId(R.drawable.bg_guide_pic3);
                    count--;
                    if (count > 0) {
                        utils.addResId(R.drawable.bg_guide_pic4);
                        count--;
                        if (count > 0) {
                            utils.addResId(R.drawable.bg_guide_pic5);
                            count--;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        // The tracer is told of the finish only after the activity itself has been asked to
        // finish.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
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
