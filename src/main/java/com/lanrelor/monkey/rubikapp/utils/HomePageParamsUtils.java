/*
 * Turns a home-page JSON response into a HomePageModel. parseHomePage caches the raw response and
 * reads every section. parseTipOnly reads just the tip block. loadCachedHomePage re-parses the
 * cached copy but skips the tip block. The cache is a SharedPreferences string keyed by
 * HomeFirstPageActivity.defaultTitle, and in this class only parseHomePage writes it.
 */
package com.lanrelor.monkey.rubikapp.utils;

import android.content.Context;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;
import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanrelor.monkey.rubikapp.home.HomeFirstPageActivity;
import com.lanrelor.monkey.rubikapp.model.HomePageModel;
import com.lanrelor.monkey.rubikapp.model.HomePageSingleTopModel;
import com.lanrelor.monkey.rubikapp.model.ListItemFunctiom;
import com.lanrelor.monkey.rubikapp.model.ListItemPatient;
import com.lanrelor.monkey.rubikapp.model.ListItemTopAction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页参数处理类
 */
@Instrumented
public class HomePageParamsUtils {

	/**
	 * 解析主页参数
	 */
	public static HomePageModel parseHomePage(Context context, JSONObject jsonResp) {
		HomePageModel model = new HomePageModel();
		// Each opt call yields null when a key is missing or has the wrong type, so every section
		// below is optional.
		JSONArray slider = jsonResp.optJSONArray("slider_list");
		JSONArray function = jsonResp.optJSONArray("function_list");
		JSONArray topActions = jsonResp.optJSONArray("top_list");
		JSONObject singleTop = jsonResp.optJSONObject("single_top");

		JSONObject tip = jsonResp.optJSONObject("tip");

		// 保存首页配置文件
		cacheHomePageJson(context, jsonResp);

		// 保存播放的图片
		model.rawJson = slider;

		// statusText receives the visit_record_url string; optString gives an empty string when
		// the key is absent.
		model.statusText = jsonResp.optString("visit_record_url");

		// singleTop is built even when single_top is missing, and receives null in that case.
		model.singleTop = new HomePageSingleTopModel(singleTop);
		
		// 功能区
		if (function != null && function.length() > 0) {
			ArrayList<ListItemFunctiom> items = new ArrayList<ListItemFunctiom>();
			// The function and top lists are assigned only when their arrays are non-empty. An
			// empty or absent array leaves the model's default in place.
			ParseUtils.parseList(items, function, ListItemFunctiom.class);
			model.functionItems = items;
		}

		//大图区
		if (topActions != null && topActions.length() > 0) {
			ArrayList<ListItemTopAction> items = new ArrayList<ListItemTopAction>();
			ParseUtils.parseList(items, topActions, ListItemTopAction.class);
			model.topActions = items;
		}
		
		// Without a tip block, refreshTime, patientItems and queueItems keep their defaults. With
		// one, refreshTime takes unReadNum (0 when absent), and both lists are always assigned,
		// possibly empty.
		if(tip != null){
			// 状态提示
			model.refreshTime = tip.optLong("unReadNum", 0);
			// 状态跳转
			JSONArray lst_entrance = tip.optJSONArray("lst_entrance");

			ArrayList<ListItemPatient> patientItems= new ArrayList<ListItemPatient>();
			ArrayList<ListItemPatient> queueItems= new ArrayList<ListItemPatient>();
			
			if(lst_entrance != null && lst_entrance.length() > 0){
				for(int i = 0; i < lst_entrance.length(); i++){
					JSONObject obj = lst_entrance.optJSONObject(i);
					// The entrance type decides which list receives its messages: "71" goes to
					// patientItems, "8" goes to queueItems, and any other type is dropped. For
					// example, a "71" entry with two messages and an "8" entry with one yield
					// lists of sizes 2 and 1.
					String type = obj.optString("type");

					JSONArray list_msg = obj.optJSONArray("list_msg");
					if(list_msg != null && list_msg.length() > 0){
						for(int j = 0; j < list_msg.length(); j++){
							JSONObject json = list_msg.optJSONObject(j);
							// Null message elements are skipped. Each kept message is built from
							// its custom object and carries its action string.
							if(json != null){
								ListItemPatient patientModel = new ListItemPatient(json.optJSONObject("custom"));
								patientModel.action = json.optString("action");
								if("71".equals(type)){
									patientItems.add(patientModel);
								}else if("8".equals(type)){
									queueItems.add(patientModel);
								}
								
							}
						}	
					}					
				}
			}
			model.patientItems = patientItems;
			model.queueItems = queueItems;
		}

		return model;
	}

	/**
	 * 解析主页参数仅tip字段
	 */
	public static HomePageModel parseTipOnly(Context context, JSONObject jsonResp) {
		// Repeats only the tip parsing of parseHomePage, leaving every other model field at its
		// default and writing no cache.
		HomePageModel model = new HomePageModel();

		JSONObject tip = jsonResp.optJSONObject("tip");

		if(tip != null){
			// 状态提示
			model.refreshTime = tip.optLong("unReadNum", 0);
			// 状态跳转
			JSONArray lst_entrance = tip.optJSONArray("lst_entrance");

			ArrayList<ListItemPatient> patientItems= new ArrayList<ListItemPatient>();
			ArrayList<ListItemPatient> queueItems= new ArrayList<ListItemPatient>();

			if(lst_entrance != null && lst_entrance.length() > 0){
				for(int i = 0; i < lst_entrance.length(); i++){
					JSONObject obj = lst_entrance.optJSONObject(i);
					String type = obj.optString("type");

					JSONArray list_msg = obj.optJSONArray("list_msg");
					if(list_msg != null && list_msg.length() > 0){
						for(int j = 0; j < list_msg.length(); j++){
							JSONObject json = list_msg.optJSONObject(j);
							if(json != null){
								ListItemPatient patientModel = new ListItemPatient(json.optJSONObject("custom"));
								patientModel.action = json.optString("action");
								if("71".equals(type)){
									patientItems.add(patientModel);
								}else if("8".equals(type)){
									queueItems.add(patientModel);
								}

							}
						}
					}
				}
			}
			model.patientItems = patientItems;
			model.queueItems = queueItems;
		}

		return model;
	}
	
	/**
	 * 缓存首页JSON
	 */
	private static void cacheHomePageJson(Context context, JSONObject jsonResp) {
		// Stores the full response text under HomeFirstPageActivity.defaultTitle. It runs before
		// any section is parsed, so the whole response is kept, including sections this class
		// ignores.
		SharePreferenceUtils.putString(context, HomeFirstPageActivity.defaultTitle, jsonResp instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) jsonResp)
				: jsonResp.toString());
	}
	
	
	/**
	 * 加载缓存的JSON,并解析首页
	 */
	public static HomePageModel loadCachedHomePage(Context context) {
		// Rebuilds the same fields as parseHomePage except those from tip, so patientItems,
		// queueItems and refreshTime stay at their defaults.
		String cachedJSON = SharePreferenceUtils.getString(context, HomeFirstPageActivity.defaultTitle);
		HomePageModel model = new HomePageModel();
		// Any failure, such as an invalid cached string, returns the model with whatever fields
		// were set before the exception.
		try {
			JSONObject jsonResp = new JSONObject(cachedJSON);	
			JSONArray slider = jsonResp.optJSONArray("slider_list");
			JSONArray function = jsonResp.optJSONArray("function_list");
			JSONArray topActions = jsonResp.optJSONArray("top_list");
			JSONObject singleTop = jsonResp.optJSONObject("single_top");
			
			//保存播放的图片
			model.rawJson = slider;
			
			model.statusText = jsonResp.optString("visit_record_url");
			
			model.singleTop = new HomePageSingleTopModel(singleTop);
			
			// 功能区
			if (function != null && function.length() > 0) {
				ArrayList<ListItemFunctiom> items = new ArrayList<ListItemFunctiom>();
				ParseUtils.parseList(items, function, ListItemFunctiom.class);
				model.functionItems = items;
			}

			//大图区
			if (topActions != null && topActions.length() > 0) {
				ArrayList<ListItemTopAction> items = new ArrayList<ListItemTopAction>();
				ParseUtils.parseList(items, topActions, ListItemTopAction.class);
				model.topActions = items;
			}
			return model;
		} catch (Exception e) {
			return model;
		}
	}
}
