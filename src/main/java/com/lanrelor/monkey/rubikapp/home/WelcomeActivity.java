/*
 * Shows a welcome layout that fades in and starts the monitoring agent, then asks for storage
 * read/write permission through the dispatcher once the fade ends. Only a grant leads on to the
 * next screen. The dispatcher calls back into the annotated methods here: the grant handler
 * navigates, the rationale and never-ask-again handlers share one dialog, and a plain denial only
 * shows a toast. Navigation picks the guide, the home screen or the hospital list from UserConfig
 * settings and cached project info, then closes this activity.
 */
package com.lanrelor.monkey.rubikapp.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bonree.agent.android.Bonree;
import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.base.RubikApplication;
import com.lanrelor.monkey.rubikapp.base.UserConfig;
import com.lanrelor.monkey.rubikapp.city.AppHospitalListActivity;
import com.lanrelor.monkey.rubikapp.city.utils.CashUtils;
import com.lanrelor.monkey.rubikapp.guide.GuidePageActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 欢迎页面
 */
@Instrumented
@RuntimePermissions
public class WelcomeActivity extends Activity
{

    /**
     * Public and static, so any class may read or change it; navigateToNextPage compares it with
     * the stored guide flag to decide whether the guide is skipped.
     */
    public static String guideOpenTag = "guideOpen";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_home_page_welcome);  //加载欢迎页面

        // The permission check waits for this fade to end, so nothing navigates away during the
        // first 2000 ms.
        showWelcomeAnimation();

        //启动sdk
        Bonree.withApplicationToken(UserConfig.appKey).withConfigUrl("https://apm-upload.example/config/").withNougatEnable(true).start(this);

        ActivityInfo.endTraceActivity(getClass().getName());
    }


    /**
     * 展示欢迎动画
     */
    private void showWelcomeAnimation()
    {
        RelativeLayout welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_page);
        // Alpha runs from 0.1 to 1.0 over 2000 ms, so the layout is faintly visible from the first
        // frame rather than fully hidden.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(2000);
        welcomeLayout.startAnimation(alphaAnimation);

        //动画监听
        alphaAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            // No permission check and no navigation happen until this callback fires.
            @Override
            public void onAnimationEnd(Animation animation)
            {
                //检查读取内存权限
                WelcomeActivityPermissionsDispatcher.checkStoragePermission(WelcomeActivity.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////
    // 权限管理                                                      //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the dispatcher, which acts only on its own request code 0 and ignores any
        // other code.
        WelcomeActivityPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * 打开系统设置页面到本应用
     */
    private void openAppSettings()
    {
        // Opens this app's details page in system settings, where the user can grant storage by
        // hand after choosing never to be asked again.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);

    }

    /**
     * 权限申请完成
     * 读写权限
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionGranted()
    {
        // Reached both when the permissions were already held and after the user grants them in
        // the system prompt.
        navigateToNextPage();
    }

    /**
     * 为什么要申请权限页面提示
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showStorageRationale(final PermissionRequest request)
    {

        // The dispatcher hands in a live request, so the dialog can either ask the system again or
        // report a denial through it.
        showPermissionDialog(request, R.string.waplink_tip_permission_title_sdcard, R.string.waplink_tip_msg_permission_request_sdcard);

    }


    /**
     * 权限被拒绝，提醒页面
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied()
    {
        // A denial only shows this toast; no navigation follows, so the user stays on the welcome
        // screen.
        Toast.makeText(this, R.string.waplink_tip_msg_permission_request_sdcard_fail, Toast.LENGTH_SHORT).show();

    }

    /**
     * 不再询问
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNeverAskAgain()
    {
        // Passing null makes the dialog open the app's settings page instead of re-requesting,
        // since the system will no longer show its own prompt.
        showPermissionDialog(null, R.string.waplink_tip_permission_title_sdcard, R.string.waplink_tip_msg_permission_request_sdcard);

    }


    /**
     * 自定义权限提示
     *
     * @param request 此次请求协议
     * @param title   标题
     * @param message 提示信息
     */
    private void showPermissionDialog(final PermissionRequest request, int title, int message)
    {

        new MaterialDialog.Builder(this)
                .a(title)
                .j(message)
                .s(android.R.string.yes)
                .a(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        // With a null request this callback opens system settings; otherwise it
                        // calls the request's a(), which for the dispatcher's request asks the
                        // system for storage permission again.
                        if (request == null)
                        {
                            openAppSettings();
                        } else
                        {
                            request.a();
                        }
                    }
                })
                .A(android.R.string.no)
                .b(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        // In the never-ask-again case the request is null, so this callback does
                        // nothing; with the dispatcher's request, b() routes to
                        // onStoragePermissionDenied.
                        if (request != null)
                        {
                            request.b();
                        }
                    }
                })
                .i();
    }


    /**
     * 转到下一页
     * <p/>
     * 开启了引导页且未展示过 进入引导页
     * <p/>
     * loggedIn 为真时
     * 已保存项目名称和地址 进入首页
     * 未保存 进入医院列表
     * <p/>
     * 否则 以默认地址进入首页
     */
    private void navigateToNextPage()
    {
        // The guide is shown only when debugMode is true, retryLimit is above zero and the stored
        // guide flag differs from guideOpenTag; if any one of these fails, the guide is skipped.
        // Example: with debugMode false the home/list branch runs whatever the flag holds.
        if (!UserConfig.debugMode || UserConfig.retryLimit <= 0 || guideOpenTag.equals(CashUtils.getGuideFlag(this)))
        {
            if (UserConfig.loggedIn)
            {

                // Both projectName and projectUrl must be non-null and non-empty. A saved name
                // with an empty URL, for example, falls through to the hospital list with flag 0.
                if ((CashUtils.getProjectInfo(WelcomeActivity.this).projectName!=null&& CashUtils.getProjectInfo(WelcomeActivity.this).projectName.length()>0)&&(CashUtils.getProjectInfo(WelcomeActivity.this).projectUrl!=null&&CashUtils.getProjectInfo(WelcomeActivity.this).projectUrl.length()>0)) {

                    RubikApplication.postRequest(UserConfig.getApiHost() + CashUtils.getProjectInfo(WelcomeActivity.this).projectUrl);
                    // defaultTitle receives the same full address, API host plus project URL, that
                    // was just posted, and headerTitle receives the saved project name; both
                    // static fields are set before the home activity starts.
                    HomeFirstPageActivity.defaultTitle = UserConfig.getApiHost() + CashUtils.getProjectInfo(WelcomeActivity.this).projectUrl;
                    HomeFirstPageActivity.headerTitle = CashUtils.getProjectInfo(WelcomeActivity.this).projectName;
                    startActivity(new Intent(this, HomeMainActivity.class));// 进入首页

                }else {
                    startActivity(new Intent(WelcomeActivity.this, AppHospitalListActivity.class).putExtra("flag", 0));
                }
            } else
            {
                // Without a logged-in user, the home screen's address and title come from string
                // resources instead of cached project info.
                HomeFirstPageActivity.defaultTitle = getString(R.string.http_path);
                HomeFirstPageActivity.headerTitle = getString(R.string.app_name);
                startActivity(new Intent(WelcomeActivity.this, HomeMainActivity.class));// 进入首页
            }
        } else
        {
            startActivity(new Intent(this, GuidePageActivity.class));
            // The guide flag is saved after the guide is started, and the next launch compares it
            // with guideOpenTag.
            CashUtils.saveGuideFlag(this);
        }
        // Every branch ends here, so the welcome screen leaves the back stack and Back from the
        // next screen does not return to it.
        finish();
    }

    @Override
    public void finish()
    {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause()
    {
        // Same tracing pattern as other screens: pause is reported before the platform's own
        // pause.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume()
    {

        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart()
    {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
