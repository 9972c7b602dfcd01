/*
 * Lets a logged-in user change the password. The old and new values are typed, the new one must
 * pass the local password rule, and both are sent as SHA-256 hashes to API U001005. A toggle image
 * switches the new-password field between masked and plain text. On success the stored password is
 * cleared, the user is logged out to home tab 2 and the screen closes. bindViews runs before
 * bindListeners because the listeners use the cached views.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikui.utils.AesUtils;
import com.lanbevo.lanrelor.rubikui.utils.ValidUtils;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.utils.TextWatcherUtils;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.rubikapp.widget.SBHeaderView;

@Instrumented
public class UserUpdatePasswordActivity extends BaseLoadingActivity<String> {

    private EditText oldPasswordEdit, newPasswordEdit;
    private ImageView passwordToggle;
    private Button submitButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sb_user_update_password);
        bindViews();
        bindListeners();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void bindListeners() {
        // The submit button's state follows the text of both fields through TextWatcherUtils.
        new TextWatcherUtils()
                .addEditText(oldPasswordEdit)
                .addEditText(newPasswordEdit)
                .setButton(submitButton);
        // The toggle starts selected, and each tap flips the state.
        passwordToggle.setSelected(true);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserUpdatePasswordActivity.class);
                // A tap while selected deselects and applies the text-password variation, masking
                // the input. A tap while deselected selects and sets plain text. Only the
                // new-password field changes; the old-password field keeps its layout input type.
                if (passwordToggle.isSelected()) {
                    passwordToggle.setSelected(false);
                    newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordToggle.setSelected(true);
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserUpdatePasswordActivity.class);
                // Only the new password is checked against the rule. The old password is hashed
                // and sent exactly as typed.
                if (!ValidUtils.isValidPassword(newPasswordEdit.getText().toString()))
                    Toaster.showShort(UserUpdatePasswordActivity.this, R.string.valid_pass);
                else
                    new RequestBuilder(UserUpdatePasswordActivity.this)
                            .setApi("U001005")
                            .enableEmpty()
                            .setPageIndex(R.string.user_login_set_password_success)
                            .putParam("old_psw", AesUtils.sha256(oldPasswordEdit.getText().toString()))
                            .putParam("new_psw", AesUtils.sha256(newPasswordEdit.getText().toString()))
                            .setExceptionHandler(new RequestHttpException() {
                                @Override
                                public void handleHttpException(Activity activity, AbsAppHttpRequest request) {
                                    // Any HTTP failure shows the generic login error toast.
                                    Toaster.showShort(UserUpdatePasswordActivity.this, R.string.user_login_error);
                                }
                            }).loadNextPage();
            }
        });
    }

    private void bindViews() {
        new SBHeaderView(this).setTitle(R.string.user_manager_update_password);
        oldPasswordEdit = (EditText) findViewById(R.id.edtv_old);
        newPasswordEdit = (EditText) findViewById(R.id.edtv_new);
        passwordToggle = (ImageView) findViewById(R.id.iv_new_tip);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    /**
     * Clears the saved password, logs out to home tab 2 and closes, so the user has to sign in
     * again with the new password.
     */
    @Override
    public void onSuccess(String data) {
        UserUtils.setPassword(this, "");
        UserUtils. logoutToHomeTab2(this);
        finish();
    }


}
