/*
 * A password login screen annotated with @Route "login". It prefills the phone and password from
 * UserUtils and links to the register, code-login and forgotten-password screens. Submit sends the
 * login name and the SHA-256 of the password to "U001014". On success it saves the user, opens the
 * home tab when flag is "100", stores the typed password, registers push, sets RESULT_OK and
 * finishes. flag is read from the intent or saved state and is written back when state is saved.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.chenenyu.router.annotation.Route;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikui.utils.AesUtils;
import com.lanbevo.lanrelor.rubikui.utils.TextWatcherUtils;
import com.tencent.android.tpush.XGPushManager;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.user.model.UserModel;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.rubikapp.widget.ListItemSBSingleLineEdit;
import com.lanrelor.monkey.rubikapp.widget.SBHeaderView;

import org.json.JSONObject;

@Instrumented
@Route(a = "login")
public class UserLoginActivty extends BaseLoadingActivity<UserModel> {

    private ListItemSBSingleLineEdit phoneEdit;
    private ListItemSBSingleLineEdit passwordEdit;
    private TextView codeLoginView;
    private TextView missPasswordView;
    private Button submitButton;
    /**
     * Only the value "100" sends the user to the home tab after login. null or any other value
     * just returns RESULT_OK.
     */
    String flag;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_sb_user_login);
        // Arguments are read first. initView must precede bindListeners and fillSavedAccount,
        // because both dereference the views.
        readArguments(savedInstanceState);
        initView();
        bindListeners();
        fillSavedAccount();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            flag = getIntent().getStringExtra("flag");
        } else {
            flag = savedInstanceState.getString("flag");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("flag", flag);
    }

    /**
     * Runs after bindListeners, so the text watchers added there are notified of the prefilled
     * values.
     */
    private void fillSavedAccount(){
        phoneEdit.getEditText().setText(UserUtils.getPhone(this));
        passwordEdit.getEditText().setText(UserUtils.getPassword(this));
    }

    private void initView() {
        new SBHeaderView(this)
                .setTitle(R.string.user_login)
                .setRightText(R.string.user_login_register);

        phoneEdit = (ListItemSBSingleLineEdit) findViewById(R.id.lisle_phone);
        passwordEdit = (ListItemSBSingleLineEdit) findViewById(R.id.lisle_password);
        codeLoginView = (TextView) findViewById(R.id.tv_code_login);
        missPasswordView = (TextView) findViewById(R.id.tv_miss_password);
        submitButton = (Button) findViewById(R.id.btn_submit);

        // The password starts masked, which matches the unselected state of the toggle icon.
        passwordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void bindListeners() {
        new TextWatcherUtils()
                .addEditText(phoneEdit.getEditText())
                .addEditText(passwordEdit.getEditText())
                .setSubmitButton(submitButton);

        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserLoginActivty.class);
                startActivity(new Intent(UserLoginActivty.this, UserRegisterActivity.class));
            }
        });

        phoneEdit.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserLoginActivty.class);
                phoneEdit.getEditText().setText("");
            }
        });

        // toggles between hidden and visible password text
        passwordEdit.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserLoginActivty.class);
                // The icon's selected state tracks visibility. The first tap selects it and shows
                // plain text; the next tap clears it and masks the text again.
                ImageView imageView = passwordEdit.getImageView();
                if (imageView.isSelected()) {
                    imageView.setSelected(false);
                    passwordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    imageView.setSelected(true);
                    passwordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                }
            }
        });

        codeLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserLoginActivty.class);
                startActivity(new Intent(UserLoginActivty.this, UserCodeLoginActivity.class));
            }
        });
        missPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserLoginActivty.class);
                startActivity(new Intent(UserLoginActivty.this, UserMissPasswordActivity.class));
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserLoginActivty.class);
                Statistics.onEvent("110301", "UserManagement");

                new RequestBuilder(UserLoginActivty.this)
                        .setApi("U001014")
                        .putParam("login_name", phoneEdit.getEditValue())
                        .putParam("password", AesUtils.sha256((passwordEdit.getEditValue())))
                        .setParser(new RequestBuilder.RequestParse() {
                            @Override
                            public Object parse(JSONObject js) {
                                // Parsed the same way as in code login: sessionKey comes from
                                // "push_account" and token from "S".
                                UserModel userModel = new UserModel(js.optJSONObject("user"));
                                userModel.sessionKey = js.optString("push_account");
                                userModel.token = js.optString("S");
                                return userModel;
                            }
                        })
                        .setExceptionHandler(new RequestHttpException() {
                            @Override
                            public void handleHttpException(Activity activity, AbsAppHttpRequest request) {
                                // A failure counts event 110303 and shows the login error toast,
                                // leaving the form as it was.
                                Statistics.onEvent("110303", "UserManagement");
                                Toaster.showShort(UserLoginActivty.this, R.string.user_login_error);
                            }
                        })
                        .loadNextPage();
            }
        });
    }


    @Override
    public void onSuccess(UserModel user) {
        Statistics.onEvent("110302", "UserManagement");
        user.saveUserInfo(this);
        // Written as "100".equals(flag), so a null flag is handled and simply skips the home tab.
        if ("100".equals(flag)) {
            UserUtils.goToHomeTab0(this);
        }
        // Stores the password as typed, unhashed. fillSavedAccount reads it back the next time
        // this screen opens.
        UserUtils.setPassword(this, passwordEdit.getEditValue());
        XGPushManager.registerPush(this, UserUtils.getSignature(UserLoginActivty.this));
        // RESULT_OK is set on every successful login, whatever flag holds.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
