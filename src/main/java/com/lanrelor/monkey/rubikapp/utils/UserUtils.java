/*
 * Stores the user's session fields in shared preferences, each under a UserConfig key, and
 * provides logout flows. logout2 unregisters push, clears the stored login state and the HTTP
 * token, and logs out of the instant messaging SDK. The logoutToHomeTab methods call logout2 and
 * then open HomeMainActivity with a "flag" extra of 1 or 2. goToHomeTab0 opens the same activity
 * with flag 0 without logging out.
 */
package com.lanrelor.monkey.rubikapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanbevo.lanrelor.rubikui.utils.ActivityUtils;
import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.lanrelor.monkey.rubikapp.base.UserConfig;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;

public class UserUtils {

    /**
     * 退出登陆，并跳转到首页（flag=1）
     */
    public static void logoutToHomeTab1(final Context context) {
        // Local state is cleared before the home screen opens, so the new screen already sees a
        // logged-out user.
        logout2(context);

        ActivityUtils.startActivityWithListener(context, HomeMainActivity.class, new ActivityUtils.OnIntentPutListener() {
            @Override
            public void onIntentPut(Intent intent) {
                intent.putExtra("flag", 1);
            }
        });
    }

    /**
     * 退出登录，并处理所有推送服务
     */
    public static void logout2(Context context) {
        //xinge
        XGPushManager.unregisterPush(context);
        //app
        UserUtils.setLoggedIn(context, false);
        // An empty user params value makes RouteUtils send "011" routes to the login screen.
        UserUtils.setUserParams(context, "");
        // Phone, password, token, session and ticket preferences are left as they are. So the
        // phone-based function cache key still resolves after logout.
        UserUtils.setAccount(context, "");
        UserUtils.setSignature(context, "");
        //clear token
        AppHttpContexts.setToken(null);
        //tencent cloud
        TIMManager.getInstance().logout(new TIMCallBack() {
            // Logout errors are ignored; the audio and video context is stopped only when the
            // logout succeeds.
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
                QavsdkControl.getInstance().stopContext();
            }
        });
    }

    /**
     * 退出登陆，并跳转到首页（flag=2）
     */
    public static void logoutToHomeTab2(final Context context) {
        logout2(context);
        ActivityUtils.startActivityWithListener(context, HomeMainActivity.class, new ActivityUtils.OnIntentPutListener() {
            @Override
            public void onIntentPut(Intent intent) {
                intent.putExtra("flag", 2);
            }
        });
    }

    /**
     * 直接跳转首页Tab0，不管是否登陆
     */
    public static void goToHomeTab0(final Context context) {
        ActivityUtils.startActivityWithListener(context, HomeMainActivity.class, new ActivityUtils.OnIntentPutListener() {
            @Override
            public void onIntentPut(Intent intent) {
                intent.putExtra("flag", 0);
            }
        });
    }

    /**
     * 用户是否已经登陆
     */
    public static Boolean isLoggedIn(Context context) {
        // Returns whatever SharePreferenceUtils gives back for a key that has never been set.
        return SharePreferenceUtils.getBoolean(context, UserConfig.loginStatusKey);
    }

    /**
     * Each setter writes the same UserConfig key that its matching getter reads, so changing a key
     * must be done on both sides.
     */
    public static void setLoggedIn(Context context, Boolean loggedIn) {
        SharePreferenceUtils.putBoolean(context, UserConfig.loginStatusKey, loggedIn);
    }

    public static void setAccount(Context context, String account) {
        SharePreferenceUtils.putString(context, UserConfig.openIdKey, account);
    }

    public static String getAccount(Context context) {
        return SharePreferenceUtils.getString(context, UserConfig.openIdKey);
    }

    public static String getToken(Context context) {
        return SharePreferenceUtils.getString(context, UserConfig.userNameKey);
    }

    public static void setToken(Context context, String token) {
        SharePreferenceUtils.putString(context, UserConfig.userNameKey, token);
    }


    public static String getSession(Context context) {
        return SharePreferenceUtils.getString(context, UserConfig.idcardKey);
    }

    public static void setSession(Context context, String session) {
        SharePreferenceUtils.putString(context, UserConfig.idcardKey, session);
    }

    public static String getPhone(Context context) {
        return SharePreferenceUtils.getString(context, UserConfig.phoneKey);
    }

    public static void setPhone(Context context, String phone) {
        SharePreferenceUtils.putString(context, UserConfig.phoneKey, phone);
    }

    public static void setUserParams(Context context, String params) {
        SharePreferenceUtils.putString(context, UserConfig.sessionKey, params);
    }

    public static String getUserParams(Context context) {
        return SharePreferenceUtils.getString(context, UserConfig.sessionKey);
    }

    public static void setPassword(Context context, String password) {
        SharePreferenceUtils.putString(context, UserConfig.passwordKey, password);
    }

    public static String getPassword(Context context) {
        return SharePreferenceUtils.getString(context, UserConfig.passwordKey);
    }

    public static void setTicket(Context context, String ticket) {
        SharePreferenceUtils.putString(context, UserConfig.createTimeKey, ticket);
    }

    public static String getTicket(Context context) {
        return SharePreferenceUtils.getString(context, UserConfig.createTimeKey);
    }

    public static void setSignature(Context context,String signature){
        SharePreferenceUtils.putString(context, UserConfig.pushAccountKey, signature);
    }

    public static String getSignature(Context context) {
        return SharePreferenceUtils.getString(context, UserConfig.pushAccountKey);
    }

    public static Dialog dialog;
}
