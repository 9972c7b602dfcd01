package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;
import com.tencent.qcloud.suixinbo.utils.Constants;

/**
 * Logs an account in to the Tencent IM SDK with the app id and account type of Constants and, once
 * it is in, starts the AV SDK for it; tells the view, when there is one, how it went.
 */
public class LoginHelper {
    private static final String TAG = "LoginHelper";

    private final LoginView loginView;

    public LoginHelper(Context context) {
        // Without a view, a login only starts the AV context.
        this(context, null);
    }

    public LoginHelper(Context context, LoginView loginView) {
        this.loginView = loginView;
    }

    public void imLogin(final String identifier, String userSig) {
        TIMUser user = new TIMUser();
        // Constants must be set before login; the SDK takes the account type and app id as text.
        user.setAccountType(String.valueOf(Constants.ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(Constants.SDK_APPID));
        user.setIdentifier(identifier);
        // The callbacks arrive after this returns.
        TIMManager.getInstance().login(Constants.SDK_APPID, user, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "IM login failed: " + code + " " + desc);
                if (loginView != null)
                    loginView.loginFail();
            }

            @Override
            public void onSuccess() {
                // The AV context is started only after the IM login succeeds; startContext stops
                // any earlier one.
                QavsdkControl.getInstance().startContext(identifier);
                if (loginView != null)
                    loginView.loginSucc();
            }
        });
    }
}
