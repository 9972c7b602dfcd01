/*
 * Logs a user into the messaging SDK and out again, building the SDK user from the app id and
 * account type held in ManagerConstant.
 */
package com.lanrelor.tencent.im.business;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.qcloud.sdk.ManagerConstant;

/**
 * IM 登陆 登出
 */
public class LoginBusiness {

    /**
     * 保存LogTag
     */
    private static final String logTag = "LoginBusiness";

    private LoginBusiness() {

    }

    public static void login(String account, String sig, TIMCallBack cb) {

        // With a null account or signature the method returns without calling the SDK, and cb is
        // never invoked.
        if (account == null || sig == null) {
            return;
        }
        TIMUser user = new TIMUser();
        // Both SDK ids are numeric constants that the user object takes as strings.
        user.setAccountType(String.valueOf(ManagerConstant.ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(ManagerConstant.SDK_APPID));
        user.setIdentifier(account);
        TIMManager.getInstance().login(ManagerConstant.SDK_APPID, user, sig, cb);
    }

    /**
     * 退出登录
     */
    public static void logout(TIMCallBack logoutCallBack) {
        TIMManager.getInstance().logout(logoutCallBack);
    }


}
