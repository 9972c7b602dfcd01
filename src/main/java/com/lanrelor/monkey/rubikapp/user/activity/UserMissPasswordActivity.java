package com.lanrelor.monkey.rubikapp.user.activity;

import com.lanrelor.monkey.rubikapp.R;

/**
 * Forgotten password, first step: as registration, then UserSettingPasswordActivity with type 1
 * sets the new password.
 */
public class UserMissPasswordActivity extends UserRegisterActivity {

    @Override
    protected String codeType() {
        // Sent with the captcha and SMS requests in place of the "1" that registration sends.
        return "4";
    }

    @Override
    protected int passwordType() {
        // Type 1 makes UserSettingPasswordActivity set a new password instead of registering.
        return 1;
    }

    @Override
    protected int titleResId() {
        return R.string.user_login_miss_password;
    }
}
