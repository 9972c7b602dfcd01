/*
 * Static holders for login state, preference key names, service URLs and flags shared across the
 * app. All fields are public and mutable; for example, RubikApplication fills
 * userServiceAgreementUrl from the HTTP base URL at startup. getApiHost derives the scheme, host
 * and port from vcProjectsUrl so callers can build other API addresses from it.
 */
package com.lanrelor.monkey.rubikapp.base;

import com.lanrelor.monkey.rubikapp.BuildConfig;

import java.net.URL;

public class UserConfig {
    //用户登录状态
    public static int loginState = 0;
    //commit值
    public static String gitCommit = BuildConfig.gitCommit;
    public static String loginStatusKey = "UserLoginStatus";
    public static String isRePasswordKey = "IsRePassword";
    public static String passwordKey = "Password";
    public static String openIdKey = "UserOpenId";
    public static String userIdKey = "UserId";
    public static String userNameKey = "UserName";
    public static String sessionKey = "UserSession";
    //手机号
    public static String phoneKey = "UserPhone";
    //身份证
    public static String idcardKey = "UserIdcard";
    //用户注册时间
    public static String createTimeKey = "CreateTime";
    //推送标示
    public static String pushAccountKey = "PushAccount";
    //用户服务协议
    public static String userServiceAgreementUrl = "";
    //消息数量
    public static String newsCountKey = "UserNewsCount";
    public static Boolean loggedIn = false;
    //是否是重置密码登录
    public static Boolean passwordReset = false;
    //vcProjects测试地址
    public static String vcProjectsUrl = "https://api-test.vendor.example/unauth/vcProjects?label=APP";
    //appKey
    public static String appKey = "YOUR_APP_KEY";
    //开启调试模式
    public static Boolean debugMode = false;
    //最大重连次数
    public static int retryLimit = 5;

    public static String getApiHost() {
        String host;
        try {
            URL url = new URL(UserConfig.vcProjectsUrl);
            // The scheme, host and port of vcProjectsUrl.
            host = url.getProtocol() + "://" + url.getAuthority();
        } catch (Exception e) {
            e.printStackTrace();
            // Used when vcProjectsUrl cannot be parsed as a URL, for example after it is
            // reassigned to malformed text.
            host = "https://api-test.vendor.example";
        }
        return host;
    }
}
