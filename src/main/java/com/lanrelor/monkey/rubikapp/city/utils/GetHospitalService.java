/*
 * Fetches hospital lists from UserConfig.vcProjectsUrl, either unfiltered or narrowed to one city,
 * and reports the raw response text to an Android Handler. Each load method starts its own thread,
 * calls the matching fetch method and sends exactly one Message: arg1 0 with the body string in
 * obj, or arg1 -1 with obj unset when the request or the body read throws. The fetch methods block
 * on execute(), so they belong off the main thread.
 */
package com.lanrelor.monkey.rubikapp.city.utils;

import android.os.Handler;
import android.os.Message;

import com.lanrelor.monkey.rubikapp.base.UserConfig;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetHospitalService {

	public static void loadHospitals(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					message.obj = fetchHospitals(handler);
					message.arg1 = 0;
					handler.sendMessage(message);
				} catch (Exception e) {
					message.arg1 = -1;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * The handler receives the same arg1 success and failure codes as loadHospitals, only for the
	 * city-filtered list.
	 */
	public static void loadHospitalsByCity(final Handler handler,
			final String cityID) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					message.obj = fetchHospitalsByCity(handler, cityID);
					message.arg1 = 0;
					handler.sendMessage(message);
				} catch (Exception e) {
					message.arg1 = -1;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	public static String fetchHospitals(Handler handler) throws Exception {
		String result = null;
		new ArrayList<>();
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(new Request.Builder()
				.url(UserConfig.vcProjectsUrl).header("Accept", "*/*").build());
		Response response = call.execute();
		result = response.body().string();
		return result;
	}

	public static String fetchHospitalsByCity(Handler handler, String cityID)
			throws Exception {
		String result = null;
		new ArrayList<>();
		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(new Request.Builder()
				.url(UserConfig.vcProjectsUrl + "&cityId=" + cityID)
				.header("Accept", "*/*").build());
		Response response = call.execute();
		result = response.body().string();
		return result;
	}
}
