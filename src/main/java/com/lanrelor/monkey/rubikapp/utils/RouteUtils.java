/*
 * Turns a route type and a data string into an app action: a native screen, a hybrid web page or a
 * device call. routeByType dispatches on a two-character type, and its "02" branch passes the data
 * on as a code to routeByCode. routeByCode maps fixed codes to activities, logging a statistics
 * event first, and treats codes prefixed "011" as web links that need the stored user parameters.
 * Each activity intent is built by createActivityIntent.
 */
package com.lanrelor.monkey.rubikapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.toolsfinal.DeviceUtils;
import cn.lanrelor.monkey.waplink.MonkeyHybridBuilder;
import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.bonree.agent.android.harvest.Statistics;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikdoctor.FacultyListActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.EncyclopediaMainActivity;
import com.lanbevo.lanrelor.rubiknavigation.HospitalListActivity;
import com.lanbevo.lanrelor.rubiksymptom.SymptomMainActivity;
import com.lanbevo.waplink.activity.WapLinkMainActivity;
import com.lanbevo.waplink.model.WaplinkEnterModel;
import com.lanrelor.monkey.doctor.DoctorHospitalListActivity;
import com.lanrelor.monkey.healthnews.web.HealthNewsWebActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;

public class RouteUtils {
    /**
     * A type of "01" does nothing, and an unknown type with non-blank data also does nothing. Only
     * blank or null data produces the toast.
     */
    public static void routeByType(Activity activity, String type, String data) {
        if (data != null && data.trim().length() > 0) {
            if ("01".equals(type)) {
                //Html5

            } else if ("02".equals(type)) {

                //Native
                routeByCode((Context) activity, data);

            } else if ("03".equals(type)) {

                //power Hybrid module
                openPictureHybridPage(activity, data);

            } else if ("04".equals(type)) {

                //Native
                DeviceUtils.g(activity, data);
            }
        } else {
            Toaster.showShort(activity, "功能开发中，敬请期待");
        }

    }


    /**
     * For a type such as "011ABCDEpath", the first eight characters are skipped and "path" becomes
     * the URL. It gets "?" plus the user params, or "&" when the URL already has a query. The page
     * is opened with the extra parameter action=gohome.
     */
    public static void routeByCode(Context context, String type) {
        if ("001".equals(type)) {//症状自查
            Statistics.onEvent("990401", "zndz");
            context.startActivity(createActivityIntent(context, SymptomMainActivity.class));
        } else if ("006".equals(type)) {//预约挂号
            Statistics.onEvent("990201", "yydh");
            context.startActivity(createActivityIntent(context, HospitalListActivity.class));
        } else if ("007".equals(type)) {//科室医生
            Statistics.onEvent("991801", "ksys");
            context.startActivity(createActivityIntent(context, FacultyListActivity.class));
        } else if ("008".equals(type)) {//最新资讯
            Statistics.onEvent("990501", "jkzx");
            context.startActivity(createActivityIntent(context, HealthNewsWebActivity.class));
        } else if ("009".equals(type)) {//健康百科
            Statistics.onEvent("990601", "jkbk");
            context.startActivity(createActivityIntent(context, EncyclopediaMainActivity.class));
        } else if (("doctor").equals(type)) {
            Statistics.onEvent("991801", "ksys");
            context.startActivity(createActivityIntent(context, DoctorHospitalListActivity.class));
        } else if (type != null && type.trim().length() > 8 && type.substring(0, 3).equals("011")) {
            // If the stored user params are empty, as after logout, the user is sent to the login
            // screen instead.
            if (UserUtils.getUserParams(context) != null && UserUtils.getUserParams(context).trim().length() > 0) {
                String url = "";
                if (type.substring(8).contains("?")) {
                    url = type.substring(8) + "&" + UserUtils.getUserParams(context);
                } else {
                    url = type.substring(8) + "?" + UserUtils.getUserParams(context);
                }
                WaplinkEnterModel model = new WaplinkEnterModel();
                model.url = url;
                model.params = new String[]{"action=gohome"};
                context.startActivity(createActivityIntent(context, WapLinkMainActivity.class).putExtra("model", model));
            } else {
                Toaster.showShort(context, "请先登录");
                context.startActivity(new Intent(context, UserLoginActivty.class));
            }
        } else {
            Toaster.showShort(context, "功能开发中，敬请期待");
        }
    }

    /**
     * A null class falls back to MonkeyWebActivity, so the method always returns a usable intent.
     */
    public static Intent createActivityIntent(Context context, Class<? extends Activity> activity) {
        Intent intent;
        if (activity == null) {
            intent = new Intent(context, MonkeyWebActivity.class);
        } else {
            intent = new Intent(context, activity);
        }
        return intent;
    }


    /**
     * 上传图片
     */
    public static void openPictureHybridPage(Activity activity, String url) {
        // The two picture widgets are registered by class name, so renaming those classes breaks
        // this page without a compile error.
        MonkeyHybridBuilder.with(activity)
                .setWidgets(new String[]{"com.lanrelor.monkey.waplink.uploadpictures.PictureGalleryWidget",
                        "com.lanrelor.monkey.waplink.uploadpictures.PictureCameraWidget",
                })
                .open(url);
    }


    public static Intent buildHybridIntent(Context context, String url, int orientation) {
        return MonkeyHybridBuilder.with(context).buildIntent(url, orientation);
    }
}
