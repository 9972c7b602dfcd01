/*
 * Logs a user in with a phone number and an SMS code. onCreate shows an image-code dialog through
 * ImageCodeUtils with this activity as listener, and the code button asks ImageCodeUtils for an
 * image code for the typed phone. onCodeValidated then starts the countdown on the code button and
 * detaches the phone watcher. Submit sends the login name and code to "U001014"; onSuccess saves
 * the returned user, opens the home tab, registers push and finishes. timer and phoneWatcher are
 * created in initTextWatcher and are used later by onCodeValidated and onDestroy.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.Statistics;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.base.BaseLoadingActivity;
import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikui.utils.TextWatcherUtils;
import com.tencent.android.tpush.XGPushManager;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.base.UserConfig;
import com.lanrelor.monkey.rubikapp.user.model.UserModel;
import com.lanrelor.monkey.rubikapp.utils.ImageCodeUtils;
import com.lanrelor.monkey.rubikapp.utils.RouteUtils;
import com.lanrelor.monkey.rubikapp.utils.TimeUtils;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.monkey.rubikapp.widget.ListItemSBSingleLineEdit;
import com.lanrelor.monkey.rubikapp.widget.SBHeaderView;

import org.json.JSONObject;

@Instrumented
public class UserCodeLoginActivity extends BaseLoadingActivity<UserModel> implements ImageCodeUtils.ImageCodeListener {

    public static String logTag = "UserCodeLoginActivity";
    private ListItemSBSingleLineEdit phoneEdit;
    private Button codeButton;
    private EditText codeEdit;
    private Button submitButton;
    /**
     * Created when the field is initialised, so it already exists when onCreate calls
     * showImageCodeDialog.
     */
    ImageCodeUtils imageCodeUtils = new ImageCodeUtils();

    private TimeUtils timer;
    private TextWatcher phoneWatcher;
    private TextView lawText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // initView must come before bindListeners, because every listener and the watcher
        // dereference the views it looks up.
        this.setContentView(R.layout.layout_sb_user_code_login);
        initView();
        imageCodeUtils.showImageCodeDialog(this, "2", this);
        bindListeners();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initView() {
        new SBHeaderView(this)
                .setTitle(R.string.user_login_code_login);

        phoneEdit = (ListItemSBSingleLineEdit) findViewById(R.id.lisle_phone);
        codeEdit = (EditText) findViewById(R.id.edtv_code);
        codeButton = (Button) findViewById(R.id.btn_code);
        lawText = (TextView) findViewById(R.id.tv_law);

        lawText = (TextView) findViewById(R.id.tv_law);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    private void bindListeners() {
        // Links both the phone field and the code field to the submit button through
        // TextWatcherUtils.
        new TextWatcherUtils()
                .addEditText(phoneEdit.getEditText())
                .addEditText(codeEdit)
                .setSubmitButton(submitButton);

        // Must run inside bindListeners after the views are found. It assigns timer, which
        // onCodeValidated and onDestroy dereference.
        initTextWatcher();

        phoneEdit.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserCodeLoginActivity.class);
                phoneEdit.getEditText().setText("");
            }
        });

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserCodeLoginActivity.class);
                // Passes the raw text of the phone field, not getEditValue().
                imageCodeUtils.loadImageCode(phoneEdit.getEditText().getText().toString());
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserCodeLoginActivity.class);
                // Submit, success and failure are counted as events 110301, 110302 and 110303
                // under "UserManagement".
                Statistics.onEvent("110301", "UserManagement");
                new RequestBuilder(UserCodeLoginActivity.this)
                        .setApi("U001014")
                        .putParam("login_name", phoneEdit.getEditValue())
                        .putParam("valid", codeEdit.getText().toString())
                        .setParser(new RequestBuilder.RequestParse() {
                            @Override
                            public Object parse(JSONObject js) {
                                // The user model is built from the "user" object, with sessionKey
                                // taken from "push_account" and token from "S". optString yields
                                // "" for a missing key.
                                UserModel m = new UserModel(js.optJSONObject("user"));
                                m.sessionKey = js.optString("push_account");
                                m.token = js.optString("S");
                                return m;
                            }
                        })
                        .setExceptionHandler(new RequestHttpException() {
                            @Override
                            public void handleHttpException(Activity activity, AbsAppHttpRequest request) {
                                // A failed request only counts event 110303 and shows the login
                                // error toast, so the user stays on this screen.
                                Statistics.onEvent("110303", "UserManagement");
                                Toaster.showShort(UserCodeLoginActivity.this, R.string.user_login_error);
                            }
                        })
                        .loadNextPage();
            }
        });
        lawText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UserCodeLoginActivity.class);
                RouteUtils.openPictureHybridPage(UserCodeLoginActivity.this, UserConfig.userServiceAgreementUrl);
            }
        });
    }

    /**
     * The length is counted in characters after trimming, not in digits. An 11-character value
     * enables the code button; 10 or 12 characters disable it.
     */
    private void initTextWatcher() {
        // the code button is only enabled for an 11-digit phone number
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (phoneEdit.getEditValue().trim().length() == 11) {
                    codeButton.setEnabled(true);
                } else {
                    codeButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        // The same watcher is handed to the countdown set up on the code button and the phone
        // field.
        timer = (new TimeUtils()).setupCountdown(codeButton, phoneEdit.getEditText(), getString(R.string.user_get_code_next_times), phoneWatcher);
        phoneEdit.getEditText().addTextChangedListener(phoneWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the counter when the screen is destroyed. This assumes onCreate reached
        // initTextWatcher, because otherwise timer is null.
        timer.getCounter().cancel();
    }


    /**
     * User info is saved before the home tab opens and before the push signature is read through
     * UserUtils.getSignature.
     */
    @Override
    public void onSuccess(UserModel user) {
        Statistics.onEvent("110302", "UserManagement");
        user.saveUserInfo(this);
        UserUtils.goToHomeTab0(this);
        XGPushManager.registerPush(this, UserUtils.getSignature(UserCodeLoginActivity.this));
        finish();
    }

    /**
     * Called back by ImageCodeUtils. Once the watcher is removed, edits to the phone field no
     * longer toggle the code button while the countdown runs.
     */
    @Override
    public void onCodeValidated() {
        Toaster.showShort(this, R.string.user_sms_msg);
        timer.start();
        phoneEdit.getEditText().removeTextChangedListener(phoneWatcher);
    }
}
