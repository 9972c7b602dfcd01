/*
 * First step of changing the bound phone number. The image-code dialog is shown when the screen is
 * created, and the helper is run again with the typed number when the user submits. When the
 * helper calls back through onCodeValidated, the typed number is forwarded as the phone extra to
 * UserUpdatePhoneSubmitActivity. onSuccess forwards it the same way.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.utils.ImageCodeUtils;
import com.lanrelor.monkey.rubikapp.utils.TextWatcherUtils;
import com.lanrelor.monkey.rubikapp.widget.ListItemSBSingleLineEdit;
import com.lanrelor.monkey.rubikapp.widget.SBHeaderView;

@Instrumented
public class UserUpdatePhoneActivity extends BaseLoadingActivity<String> implements ImageCodeUtils.ImageCodeListener {

    private ListItemSBSingleLineEdit phoneItem;
    private Button submitButton;
    /**
     * One helper per screen instance; onCreate registers this activity as its listener.
     */
    ImageCodeUtils imageCodeHelper = new ImageCodeUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sb_user_update_phone);
        bindViews();
        // The dialog is set up before the listeners, with this activity as the ImageCodeListener
        // that receives onCodeValidated.
        imageCodeHelper.showImageCodeDialog(this, "3", this);
        bindListeners();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void bindListeners() {
        new TextWatcherUtils()
                .addEditText(phoneItem.getEditText())
                .setButton(submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserUpdatePhoneActivity.class);
                // Hands the raw typed number to the helper; this screen makes no format check.
                imageCodeHelper.loadImageCode(phoneItem.getEditText().getText().toString());
            }
        });
    }

    private void bindViews() {
        new SBHeaderView(this).setTitle(R.string.user_manager_phone);
        phoneItem = (ListItemSBSingleLineEdit) findViewById(R.id.lisle_phone);
        submitButton = (Button) findViewById(R.id.btn_submit);

    }


    @Override
    public void onSuccess(String data) {

        // Forwards the trimmed-or-raw value from getEditValue, the same as onCodeValidated does.
        startActivity(new Intent(this, UserUpdatePhoneSubmitActivity.class).putExtra("phone", phoneItem.getEditValue()));
    }

    @Override
    public void onCodeValidated() {
        // Starts the submit screen without finishing this one, so back returns here.
        startActivity(new Intent(this, UserUpdatePhoneSubmitActivity.class).putExtra("phone", phoneItem.getEditValue()));
    }


}
