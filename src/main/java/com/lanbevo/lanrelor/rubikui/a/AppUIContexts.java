/*
 * Process-wide static holder for a settable Activity class, a set of fixed key-name strings, and a
 * shared map of TimeUtils.timecount objects keyed by string. Any code in the process can read or
 * replace these values.
 */
package com.lanbevo.lanrelor.rubikui.a;

import android.app.Activity;

import com.lanrelor.monkey.rubikapp.utils.TimeUtils;

import java.util.HashMap;

public class AppUIContexts {

    public static Class<? extends Activity> activityClass;

    public static Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public static void setActivityClass(Class<? extends Activity> activityClass) {
        AppUIContexts.activityClass = activityClass;
    }

    public static String loginStatusKey = "UserLoginStatus";
    public static String rePasswordKey = "IsRePassword";
    public static String passwordKey = "Password";
    public static String userOpenIdKey = "UserOpenId";
    public static String userIdKey = "UserId";
    public static String userNameKey = "UserName";

    public static String userSessionKey = "UserSession";

    /**
     * One map shared by every caller in the process. No synchronization is applied to it here.
     */
    public static HashMap<String, TimeUtils.timecount> timeCounts = new HashMap<String, TimeUtils.timecount>();
}
