/*
 * Parses the user module's function list from a server JSON object into UserFunctionModel items,
 * and caches that JSON in shared preferences. The cache key joins
 * HomeFirstPageActivity.defaultTitle, "user_" and the stored phone, so each phone gets its own
 * entry. loadFunctions rebuilds the list from that cache using the same key.
 */
package com.lanrelor.monkey.rubikapp.utils;

import android.content.Context;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanrelor.monkey.rubikapp.home.HomeFirstPageActivity;
import com.lanrelor.monkey.rubikapp.user.model.UserFunctionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class UserFunctionParamsUtils {


    /**
     * 解析并保存用户模块功能列表
     */
    public static ArrayList<Object> saveAndParseFunctions(Context context, JSONObject json) {
        //save json
        saveFunctionsCache(context, json);
        //parser
        ArrayList<Object> functions = new ArrayList<Object>();
        // The JSON must contain a "functions" array: without one, array is null and length()
        // throws after the cache has already been written.
        JSONArray array = json.optJSONArray("functions");
        for (int i = 0; i < array.length(); i++) {
            functions.add(new UserFunctionModel(array.optJSONObject(i)));
        }
        return functions;
    }


    /**
     * 保存用户模块功能的json，该json包含一个名为functions的数组对象
     */
    private static void saveFunctionsCache(Context context, JSONObject json) {
        String phone = UserUtils.getPhone(context);
        // The cache key is per user: the default title, then "user_", then the stored phone.
        SharePreferenceUtils.putString(context, HomeFirstPageActivity.defaultTitle + "user_" + phone, !(json instanceof JSONObject) ? json.toString() : JSONObjectInstrumentation.toString((JSONObject) json));
    }

    /**
     * 加载本地缓存中的用户模块功能参数
     */
    public static ArrayList<UserFunctionModel> loadFunctions(Context context) {
        String phone = UserUtils.getPhone(context);
        // The key must match the one built in saveFunctionsCache, or cached data is never found.
        String cached = SharePreferenceUtils.getString(context, HomeFirstPageActivity.defaultTitle + "user_" + phone);
        ArrayList<UserFunctionModel> mFunctionList = new ArrayList<UserFunctionModel>();
        try {
            // A missing or unparsable cache is swallowed by the catch, which returns whatever
            // items were added before the failure, often an empty list.
            JSONObject object = new JSONObject(cached);
            JSONArray array = object.optJSONArray("functions");
            for (int i = 0; i < array.length(); i++) {
                mFunctionList.add(new UserFunctionModel(array.optJSONObject(i)));
            }
        } catch (Exception e) {

        }
        return mFunctionList;
    }
}
