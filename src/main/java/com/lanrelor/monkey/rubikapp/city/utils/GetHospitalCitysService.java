/*
 * Fetches the hospital city list from the API host's cities endpoint and hands the raw response
 * text to an Android Handler. loadCities runs fetchCities on a new thread and sends exactly one
 * Message: arg1 0 with the body string in obj on success, or arg1 -1 with obj unset if anything
 * throws.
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

public class GetHospitalCitysService {

	public static void loadCities(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = Message.obtain();
				try {
					message.obj = fetchCities(handler);
					message.arg1 = 0;
					handler.sendMessage(message);
				} catch (Exception e) {
					message.arg1 = -1;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	public static String fetchCities(Handler handler) throws Exception {
		String result = null;
		new ArrayList<>();

		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(new Request.Builder()
				.url(UserConfig.getApiHost() + "/ptm/common/api/cities")
				.header("Accept", "*/*").build());
		// execute() is synchronous, so calling fetchCities directly on the main thread would block
		// it until the server answers.
		Response response = call.execute();

		result = response.body().string();
		return result;
	}
}
