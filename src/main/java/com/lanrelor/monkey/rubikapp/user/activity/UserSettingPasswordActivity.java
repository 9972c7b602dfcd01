/*
 * Final step of registration or password recovery. The user enters a new password, which is
 * checked locally, hashed with SHA-256 and sent together with the phone number and verification
 * value handed over by the previous screen. The int extra type picks the flow: 0 calls API U001018
 * with a parser that builds a UserModel, and onSuccess saves a UserModel and opens home tab 0. 1
 * calls U001015, whose callback opens the login screen. The phone, valid and type values survive
 * recreation through onSaveInstanceState and loadArguments.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestFinish;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikui.utils.ActivityUtils;
import com.lanbevo.lanrelor.rubikui.utils.AesUtils;
import com.lanbevo.lanrelor.rubikui.utils.ValidUtils;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.user.model.UserModel;
import com.lanrelor.monkey.rubikapp.utils.TextWatcherUtils;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.rubikapp.widget.ListItemSBSingleLineEdit;
import com.lanrelor.monkey.rubikapp.widget.SBHeaderView;

import org.json.JSONObject;

@Instrumented
public class UserSettingPasswordActivity extends BaseLoadingActivity<UserModel> {

    private ListItemSBSingleLineEdit passwordItem;
    private Button submitButton;

    /**
     * Selects the flow: 0 means registration and 1 means password reset. Any other value leaves
     * the header and button text from the layout, and submit then does nothing beyond the password
     * check.
     */
    int type;
    /**
     * Passed through unchanged as the phone parameter of either request.
     */
    String phone;
    /**
     * Passed through unchanged as the valid parameter of either request.
     */
    String valid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        loadArguments(savedInstanceState);
        setContentView(R.layout.layout_sb_user_setting_password);
        bindViews();
        bindListeners();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * A fresh launch reads the intent extras, and type defaults to 0 when absent. A recreated
     * activity reads the same three keys from the saved bundle instead.
     */
    private void loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            phone = getIntent().getStringExtra("phone");
            valid = getIntent().getStringExtra("valid");
            type = getIntent().getIntExtra("type", 0);
        } else {
            phone = savedInstanceState.getString("phone");
            valid = savedInstanceState.getString("valid");
            type = savedInstanceState.getInt("type");
        }
    }

    /**
     * Writes the same keys that loadArguments reads, so a recreated screen keeps its flow and the
     * phone and valid values.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phone", phone);
        outState.putString("valid", valid);
        outState.putInt("type", type);
    }

    private void bindViews() {
        passwordItem = (ListItemSBSingleLineEdit) findViewById(R.id.lisle_password);
        // Tapping the row's image clears the typed password.
        passwordItem.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserSettingPasswordActivity.class);
                passwordItem.getEditText().setText("");
            }
        });
        submitButton = (Button) findViewById(R.id.btn_submit);
        // Depends on type already being set, which is why loadArguments runs before bindViews in
        // onCreate.
        if (type == 0) {
            new SBHeaderView(this).setTitle(R.string.user_login_register);
            submitButton.setText(R.string.user_login_register_done);
        } else if (type == 1) {
            new SBHeaderView(this).setTitle(R.string.user_login_miss_password);
            submitButton.setText(R.string.user_login_set_password_done);
        }
    }

    private void bindListeners() {
        // Ties the submit button to the password field through TextWatcherUtils.
        new TextWatcherUtils()
                .addEditText(passwordItem.getEditText())
                .setButton(submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserSettingPasswordActivity.class);
                // The local password rule is checked first. Input that fails only shows a toast
                // and sends no request.
                if (!ValidUtils.isValidPassword(passwordItem.getEditValue()))
                    Toaster.showShort(UserSettingPasswordActivity.this, R.string.valid_pass);
                else if (type == 0) {
                    // Registration request: the password is sent only as its SHA-256 hash, never
                    // as typed.
                    new RequestBuilder(UserSettingPasswordActivity.this)
                            .setApi("U001018")
                            .putParam("phone", phone)
                            .putParam("valid", valid)
                            .putParam("password", AesUtils.sha256(passwordItem.getEditValue()))
                            .setParser(new RequestBuilder.RequestParse() {
                                @Override
                                public Object parse(JSONObject o) {
                                    // The model is built from the user object. The session key
                                    // comes from push_account and the token from field S, and
                                    // optString yields an empty string when either is missing.
                                    UserModel model = new UserModel(o.optJSONObject("user"));
                                    model.sessionKey = o.optString("push_account");
                                    model.token = o.optString("S");
                                    return model;
                                }
                            })
                            .setPageIndex(R.string.user_register_success)
                            .setExceptionHandler(new RequestHttpException() {
                                @Override
                                public void handleHttpException(Activity activity, AbsAppHttpRequest request) {
                                    // Any HTTP failure shows the generic login error toast,
                                    // whatever the server returned.
                                    Toaster.showShort(UserSettingPasswordActivity.this, R.string.user_login_error);
                                }
                            }).loadNextPage();
                } else if (type == 1) {
                    // Password reset request: it sends the same phone, valid and hashed password.
                    // On completion the callback opens the login screen and closes this one.
                    new RequestBuilder(UserSettingPasswordActivity.this)
                            .setApi("U001015")
                            .setPageIndex(R.string.user_login_set_password_success)
                            .putParam("phone", phone).putParam("valid", valid)
                            .putParam("password", AesUtils.sha256(passwordItem.getEditValue())).enableEmpty()
                            .setCallback(new RequestFinish() {
                                @Override
                                public void onFinish(Object object) {
                                    ActivityUtils.startActivity(UserSettingPasswordActivity.this, UserLoginActivty.class);
                                    finish();
                                }
                            })
                            .setExceptionHandler(new RequestHttpException() {
                                @Override
                                public void handleHttpException(Activity activity, AbsAppHttpRequest request) {
                                    Toaster.showShort(UserSettingPasswordActivity.this, R.string.user_login_error);
                                }
                            }).loadNextPage();
                }
            }
        });
    }


    /**
     * Persists the user data, moves to home tab 0 and finishes, so back does not return to this
     * step.
     */
    @Override
    public void onSuccess(UserModel data) {
        data.saveUserInfo(this);
        UserUtils.goToHomeTab0(this);
        finish();
    }

}
