package com.lanrelor.monkey.rubikapp.city.utils;

import android.content.Context;

import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanrelor.monkey.rubikapp.city.model.ListItemHospitalSelect;
import com.lanrelor.monkey.rubikapp.home.WelcomeActivity;

/**
 * The app's stored choices: whether the guide was shown, and the hospital (project) picked in the
 * hospital list, whose name and URL the start screens read back.
 */
public class CashUtils {

    private static final String GUIDE_FLAG_KEY = "GuideFlag";
    private static final String PROJECT_NAME_KEY = "ProjectName";
    private static final String PROJECT_URL_KEY = "ProjectUrl";

    public static String getGuideFlag(Context context) {
        return SharePreferenceUtils.getString(context, GUIDE_FLAG_KEY);
    }

    public static void saveGuideFlag(Context context) {
        // Stores the tag, not a boolean, so callers compare getGuideFlag with
        // WelcomeActivity.guideOpenTag.
        SharePreferenceUtils.putString(context, GUIDE_FLAG_KEY, WelcomeActivity.guideOpenTag);
    }

    public static void saveHospital(Context context, ListItemHospitalSelect hospital) {
        // Both keys are written from the given hospital, which must not be null.
        SharePreferenceUtils.putString(context, PROJECT_NAME_KEY, hospital.projectName);
        SharePreferenceUtils.putString(context, PROJECT_URL_KEY, hospital.projectUrl);
    }

    /**
     * The saved hospital; its fields are empty when none was picked.
     */
    public static ListItemHospitalSelect getProjectInfo(Context context) {
        // A new object on every call, never null, even when nothing was saved.
        ListItemHospitalSelect hospital = new ListItemHospitalSelect();
        hospital.projectName = SharePreferenceUtils.getString(context, PROJECT_NAME_KEY);
        hospital.projectUrl = SharePreferenceUtils.getString(context, PROJECT_URL_KEY);
        return hospital;
    }

    public static ListItemHospitalSelect load(Context context) {
        // Same as getProjectInfo.
        return getProjectInfo(context);
    }
}
