/*
 * Second step of changing the phone number. The user enters the SMS code sent to the number from
 * the previous screen and submits it with that phone to API U001025. A 60-second TimeCount starts
 * in onCreate and counts down in a label; when it ends, the resend row appears. Tapping resend
 * runs the image-code helper again, and its onCodeValidated restarts the countdown. On success the
 * new phone is stored, the user is logged out to home tab 2 and the screen closes.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.utils.ImageCodeUtils;
import com.lanrelor.monkey.rubikapp.utils.TextWatcherUtils;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.rubikapp.widget.ListItemSBSingleLineEdit;
import com.lanrelor.monkey.rubikapp.widget.SBHeaderView;

@Instrumented
public class UserUpdatePhoneSubmitActivity extends BaseLoadingActivity<String> implements ImageCodeUtils.ImageCodeListener {

    public static String ACTIVITY_NAME = "UserUpdatePhoneSubmitActivity";

    private ListItemSBSingleLineEdit codeItem;
    private Button submitButton;
    private TextView tipText, resendText, timeText;
    private LinearLayout resendLayout, timeLayout;
    /**
     * Created once in startCountDown and reused by onCodeValidated, which calls start on it again.
     */
    private TimeCount countDownTimer;
    String phone;
    ImageCodeUtils imageCodeHelper = new ImageCodeUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The phone must be loaded before startCountDown, which builds the masked hint from it.
        loadPhone(savedInstanceState);
        setContentLayout(R.layout.layout_sb_user_update_phone_submit);
        bindViews();
        imageCodeHelper.showImageCodeDialog(this, "3", this);
        bindListeners();
        startCountDown();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * A fresh launch reads the phone extra, and a recreated activity reads the saved key.
     */
    private void loadPhone(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            phone = getIntent().getStringExtra("phone");
        else
            phone = savedInstanceState.getString("phone");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phone", phone);
    }

    /**
     * The hint keeps the first three characters and everything from index 7 on. For 12345678901
     * the first part is substring(0, 11 - 8), which gives 123, so the hint shows 123****8901. The
     * phone must be non-null and at least 7 characters long, or substring throws.
     */
    private void startCountDown() {
        countDownTimer = new TimeCount(timeText, resendLayout, timeLayout);
        countDownTimer.start();
        // Show the phone number with its middle digits masked
        tipText.setText(getString(R.string.user_update_phone_msg_send, phone.substring(0, phone.length() - phone.substring(3).length()) + "****" + phone.substring(7)));
    }

    private void bindViews() {
        new SBHeaderView(this).setTitle(R.string.user_manager_phone);
        codeItem = (ListItemSBSingleLineEdit) findViewById(R.id.lisle_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
        resendText = (TextView) findViewById(R.id.tv_msg_again);
        tipText = (TextView) findViewById(R.id.tv_tip);
        timeText = (TextView) findViewById(R.id.tv_time);
        resendLayout = (LinearLayout) findViewById(R.id.llyt_again);
        timeLayout = (LinearLayout) findViewById(R.id.llyt_time);
    }

    private void bindListeners() {
        new TextWatcherUtils()
                .addEditText(codeItem.getEditText())
                .setButton(submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserUpdatePhoneSubmitActivity.class);
                // Sends the typed code as valid together with the phone. The only check before
                // sending is the button state set by the text watcher.
                new RequestBuilder(UserUpdatePhoneSubmitActivity.this)
                        .setApi("U001025")
                        .setPageIndex(-1)
                        .enableEmpty()
                        .putParam("phone", phone)
                        .putParam("valid", codeItem.getEditValue())
                        .loadNextPage();
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserUpdatePhoneSubmitActivity.class);
                // A resend goes through the image-code check again with the same phone.
                imageCodeHelper.loadImageCode(phone);
            }
        });
    }


    /**
     * Saves the new phone locally only after the server call succeeds, then logs out to home tab
     * 2.
     */
    @Override
    public void onSuccess(String data) {
        UserUtils.setPhone(this, phone);
        UserUtils. logoutToHomeTab2(this);
        finish();
    }

    /**
     * Runs after a new code is requested. It swaps the rows so the countdown replaces the resend
     * link, and calls start on the same timer, which begins again from 60 seconds.
     */
    @Override
    public void onCodeValidated() {
        Toaster.showShort(this, R.string.user_sms_msg);
        ViewUtils.setGone(resendLayout, true);
        ViewUtils.setGone(timeLayout, false);
        countDownTimer.start();
    }

    /**
     * A CountDownTimer of 60000 ms with 1000 ms ticks that holds the label and two rows it
     * updates.
     */
    public static class TimeCount extends CountDownTimer {

        private TextView countText;
        private LinearLayout resendLayout, timeLayout;

        public TimeCount(TextView countText, LinearLayout resendLayout, LinearLayout timeLayout) {
            super(60000, 1000);
            this.countText = countText;
            this.resendLayout = resendLayout;
            this.timeLayout = timeLayout;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: 59400 ms displays 59.
            countText.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Sets the rows opposite to onCodeValidated, bringing back the resend row once time
            // runs out.
            ViewUtils.setGone(resendLayout, false);
            ViewUtils.setGone(timeLayout, true);
        }
    }

}
