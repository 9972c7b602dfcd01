/*
 * Collects a phone number and an SMS code, then hands them to UserSettingPasswordActivity;
 * subclasses such as UserMissPasswordActivity change only codeType, passwordType and titleResId.
 * The captcha dialog opens as soon as the screen is created. The code button is enabled only for
 * an 11-character phone and asks ImageCodeUtils for a captcha. When onCodeValidated arrives, the
 * countdown starts and the phone watcher is removed. Submit passes the extras phone, valid and
 * type, then finishes this screen.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikui.utils.TextWatcherUtils;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.utils.ImageCodeUtils;
import com.lanrelor.monkey.rubikapp.utils.TimeUtils;
import com.lanrelor.monkey.rubikapp.widget.ListItemSBSingleLineEdit;
import com.lanrelor.monkey.rubikapp.widget.SBHeaderView;

/**
 * Registration, first step: the phone number, the image captcha and the SMS code it sends; the
 * password is then set in UserSettingPasswordActivity (type 0), which registers.
 */
public class UserRegisterActivity extends BaseLoadingActivity<String> implements ImageCodeUtils.ImageCodeListener {

    private ListItemSBSingleLineEdit phoneEdit;
    private EditText codeEdit;
    private Button codeButton;
    private TimeUtils timer;
    private TextWatcher phoneWatcher;
    ImageCodeUtils imageCodeUtils = new ImageCodeUtils();

    /**
     * The captcha and SMS business type sent with U001026/U001027.
     */
    protected String codeType() {
        return "1";
    }

    /**
     * The type UserSettingPasswordActivity is opened with: 0 registers.
     */
    protected int passwordType() {
        return 0;
    }

    protected int titleResId() {
        return R.string.user_login_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sb_user_code_login);
        new SBHeaderView(this).setTitle(titleResId());
        phoneEdit = (ListItemSBSingleLineEdit) findViewById(R.id.lisle_phone);
        codeEdit = (EditText) findViewById(R.id.edtv_code);
        codeButton = (Button) findViewById(R.id.btn_code);
        Button submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setText(R.string.user_next);
        ViewUtils.setGone(findViewById(R.id.tv_law), true);
        // This activity is passed as the ImageCodeListener, so onCodeValidated below is called
        // back on it.
        imageCodeUtils.showImageCodeDialog(this, codeType(), this);

        new TextWatcherUtils().addEditText(phoneEdit.getEditText()).addEditText(codeEdit).setSubmitButton(submitButton);
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is counted after trimming, so 11 digits with trailing spaces still
                // enable the button, while 10 digits leave it disabled.
                codeButton.setEnabled(phoneEdit.getEditValue().trim().length() == 11);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // phoneWatcher must be built before this line because setupCountdown receives it; the
        // watcher is attached to the phone field only after this call.
        timer = new TimeUtils().setupCountdown(codeButton, phoneEdit.getEditText(), getString(R.string.user_get_code_next_times), phoneWatcher);
        phoneEdit.getEditText().addTextChangedListener(phoneWatcher);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent by SMS from this click; it loads the captcha for the trimmed
                // phone, and the countdown waits for onCodeValidated.
                imageCodeUtils.loadImageCode(phoneEdit.getEditValue().trim());
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserRegisterActivity.this, UserSettingPasswordActivity.class)
                        .putExtra("phone", phoneEdit.getEditValue().trim())
                        .putExtra("valid", codeEdit.getText().toString().trim())
                        .putExtra("type", passwordType()));
                // finish drops this step from the back stack, so Back from the password screen
                // does not come back to the code screen.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown's counter so its ticks stop once the screen is gone.
        timer.getCounter().cancel();
    }

    @Override
    public void onCodeValidated() {
        Toaster.showShort(this, R.string.user_sms_msg);
        timer.start();
        // With the watcher removed, edits to the phone no longer toggle the code button from here
        // while the countdown runs.
        phoneEdit.getEditText().removeTextChangedListener(phoneWatcher);
    }

    @Override
    public void onSuccess(String data) {
    }
}
