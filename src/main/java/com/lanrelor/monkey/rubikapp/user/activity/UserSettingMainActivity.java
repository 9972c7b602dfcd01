/*
 * Builds the user settings screen: onCreate inflates the layout, caches the rows and button, fills
 * the version label, then wires the click handlers, with trace start and end calls around the
 * whole setup. The version label combines the installed package's version name with
 * UserConfig.gitCommit. The click handlers start an update check or open the terms screen with a
 * fixed key and title. The exit button clears the saved password, logs out to home tab 1 and
 * closes this screen.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.rubikupdate.UpdateUtils;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.base.UserConfig;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.rubikapp.widget.ListItemSBSingleLine;
import com.lanrelor.monkey.rubikapp.widget.SBHeaderView;

@Instrumented
public class UserSettingMainActivity extends BaseLoadingActivity<String> {

    private ListItemSBSingleLine updateItem, lawItem, feedbackItem;
    private Button exitButton;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lauout_sb_user_setting);
        // Views must be bound before showVersion and bindListeners, because both dereference the
        // cached fields and would fail on null.
        bindViews();
        showVersion();
        bindListeners();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void showVersion() {

        // The format string takes two arguments in this order: the version name read from the
        // package manager, then the commit value from UserConfig.
        versionText.setText(String.format(getString(R.string.rubik_app_version), getPackageInfo2(this).versionName, UserConfig.gitCommit));
    }

    private void bindViews() {
        new SBHeaderView(this).setTitle(R.string.user_setting);
        updateItem = (ListItemSBSingleLine) findViewById(R.id.lisltv_update);
        lawItem = (ListItemSBSingleLine) findViewById(R.id.lisltv_law);
        feedbackItem = (ListItemSBSingleLine) findViewById(R.id.lisltv_feedback);
        exitButton = (Button) findViewById(R.id.btn_exit);
        versionText = (TextView) findViewById(R.id.version);
    }

    private void bindListeners() {
        updateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler reports the click to the crash trail first, then does its own work.
                CrashTrail.getInstance().onClickEventEnter(v, UserSettingMainActivity.class);
                // A fresh UpdateUtils is created on every tap and given this activity,
                // HomeMainActivity and true.
                new UpdateUtils().checkUpdate(UserSettingMainActivity.this, HomeMainActivity.class, true);
            }
        });
        lawItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserSettingMainActivity.class);
                // The content key and header title are passed as the extras named key and title;
                // the title comes from a string resource, so it follows the device locale.
                startActivity(new Intent(UserSettingMainActivity.this, UserLawActivity.class)
                        .putExtra("key", "FWTK")
                        .putExtra("title", getString(R.string.user_setting_law)));

            }
        });
        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserSettingMainActivity.class);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserSettingMainActivity.class);
                // The stored password is overwritten with an empty string before the logout call.
                // Finishing afterwards removes this screen from the back stack.
                UserUtils.setPassword(UserSettingMainActivity.this, "");
                UserUtils. logoutToHomeTab1(UserSettingMainActivity.this);
                finish();
            }
        });
    }


    /**
     * Left empty, so any result delivered here is ignored.
     */
    @Override
    public void onSuccess(String data) {

    }

    /**
     * Looks up this app's own PackageInfo. If the package manager throws, the stack trace is
     * printed and null is returned, so callers get either the info or null.
     */
    private static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

}
