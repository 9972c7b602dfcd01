/*
 * Sends POST requests whose JSON goes in a requestData form field, with optional file attachments,
 * over OkHttp, and downloads files over HttpURLConnection. setUrl must run before posting: it
 * creates the static OkHttpClient, sets the URL on the static request builder and registers this
 * instance in AppHttpContexts. post and postWithFiles merge the extra params into the caller's
 * JSON, build the body and pass the request to execute. execute runs it synchronously, logs both
 * sides when the global debug flag is on, and wraps the body text in an AppResponse.
 */
package com.lanbevo.lanrelor.httpclient.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bonree.agent.android.instrumentation.HttpInstrumentation;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lanbevo.lanrelor.httpclient.config.AppHttpConfig;
import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanbevo.lanrelor.httpclient.exception.AppHttpException;
import com.lanbevo.lanrelor.httpclient.model.AppResponse;
import com.lanbevo.lanrelor.httpclient.model.RubikFormBody;
import com.lanbevo.lanrelor.httpclient.utils.DateUtils;
import com.lanbevo.lanrelor.httpclient.utils.WriteUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 功能：网络请求客户端
 *
 */
@Instrumented
public class HttpClient {
	public static final String TAG = "HttpClient";

	/**
	 * Static, and created only in setUrl; if no client has been created yet, newCall in execute
	 * throws NullPointerException.
	 */
	private static OkHttpClient okHttpClient;
	/**
	 * 请求体
	 */
	private RequestBody requestBody;

	private Request request;
	public String url;
	/**
	 * Shared by all instances. Each constructor call replaces it with a fresh builder carrying the
	 * default headers, which drops headers and the URL set earlier.
	 */
	public static Request.Builder requestBuilder;

	/**
	 * 是否开启调试模式
	 */
	public Boolean debug = false;

	/**
	 * 上下文
	 */
	public Context context;

	/**
	 * 日志保存路径
	 */
	public String logPath;

	HashMap<String, String> extraParams = new HashMap<>();

	public HttpClient(Context context) {
		this.context = context;
		requestBuilder = new Request.Builder().header("Content-type", "application/x-www-form-urlencoded;charset=UTF-8").header("K", "1234567").header("Accept", "application/json");
	}

	/**
	 * 作用：设置是否开启调试模式
	 */
	public HttpClient setDebug(boolean debug) {
		// Sets the global AppHttpConfig flag that the log methods read, not the debug field of
		// this instance.
		AppHttpConfig.debug = debug;
		return this;
	}

	/**
	 * 作用：设置日志保存路径
	 */
	public HttpClient setLogPath(String path) {
		this.logPath = path;
		return this;
	}

	/**
	 * 作用：增加请求头
	 */
	public HttpClient addHeader(String k, String v) {
		// header replaces any value already set under the same name. Because the builder is
		// static, the header applies to later requests from every instance.
		requestBuilder.header(k, v);
		return this;
	}

	/**
	 * 作用：增加额外参数，这里的参数会传入服务器
	 */
	public HttpClient addParam(String key, String value) {
		// Values added here are copied into each request's JSON and overwrite caller keys of the
		// same name.
		extraParams.put(key, value);
		return this;
	}

	/**
	 * 作用：设置请求url
	 */
	public HttpClient setUrl(String url) {
		if (url != null && url.length() > 0) {
			this.url = url;
			okHttpClient = new OkHttpClient();// 创建OkHttpClient对象
			requestBuilder.url(url);
		} else {
			// For a null or empty url only a toast is shown: no client is created, yet the
			// instance is still registered below.
			Toast.makeText(context, "请先在项目Application中初始化HttpClient", Toast.LENGTH_SHORT).show();
		}
		AppHttpContexts.httpClient = this;// 保存httpclient对象
		return this;
	}

	/**
	 * 作用：发起post请求
	 *
	 * @throws AppHttpException
	 */
	public AppResponse post(JSONObject params) throws AppHttpException {

		// Merging first means the requestData field built next already contains the extra params.
		mergeExtraParams(params);

		// 使用表单提交json数据
		RequestBody body = new RubikFormBody.Builder().add("requestData", (!(params instanceof JSONObject)) ? params.toString() : JSONObjectInstrumentation.toString(params)).build();
		requestBody = body;

		// The body is set on the shared builder, so the request is built under a lock shared by
		// all posts.
		Request req;
		synchronized (HttpClient.class) {
			req = requestBuilder.post(body).build();
		}
		request = req;

		return execute(params, req);
	}

	// 额外附加参数
	private void mergeExtraParams(JSONObject params) {
		try {
			// Writes into the caller's JSONObject, so the merged keys stay there after the call;
			// if put throws, the remaining entries are skipped.
			for (Map.Entry<String, String> entry : extraParams.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 作用：发起带有附件的post请求
	 *
	 * @param files  待上传的附件集合
	 * @throws AppHttpException
	 */
	public AppResponse postWithFiles(JSONObject params, ArrayList<File> files) throws AppHttpException {
		mergeExtraParams(params);
		// Parts: requestData with the JSON text, then one part per file named attachment_1,
		// attachment_2 and so on, which also serves as its file name.
		MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

		// 设置类型
		multipartBuilder.setType(MultipartBody.FORM);

		// 添加参数
		multipartBuilder.addFormDataPart("requestData", (!(params instanceof JSONObject)) ? params.toString() : JSONObjectInstrumentation.toString(params));

		// 添加附件
		for (int i = 0; i < files.size(); i++)
			multipartBuilder.addFormDataPart("attachment_" + (i + 1), "attachment_" + (i + 1), RequestBody.create(AppHttpConfig.fileMediaType, files.get(i)));

		Request req;
		// Uses the same lock as post, because post(...) changes the shared builder before build.
		synchronized (HttpClient.class) {
			req = requestBuilder.post(multipartBuilder.build()).build();
		}
		request = req;
		return execute(params, req);
	}

	/**
	 * 作用：执行方法
	 *
	 * @throws AppHttpException
	 */
	private AppResponse execute(JSONObject params, Request request) throws AppHttpException {
		// The extra params were merged into params before the body was built.
		logRequest(params);

		String value = "";
		try {
			Call call = okHttpClient.newCall(request);
			Response response = call.execute();// 返回值，采用了同步请求

			// The body is read whole whatever the HTTP status, and only an IOException becomes
			// AppHttpException.
			value = response.body().string();
			logResponse(value);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AppHttpException("网络异常，返回状态错误");// 网络异常，返回状态错误
		}

		return new AppResponse(value, url, (!(params instanceof JSONObject)) ? params.toString() : JSONObjectInstrumentation.toString(params));
	}

	private void logResponse(String result) {
		if (AppHttpConfig.debug) {
			Log.i(TAG, result);

			if (logPath != null && logPath.trim().length() > 0) {
				WriteUtils.appendFile(System.getProperty("line.separator") + "时间：" + DateUtils.currentDateTime() + System.getProperty("line.separator") + "出参：" + result, logPath);
			}
		}
	}

	private void logRequest(JSONObject params) {
		if (AppHttpConfig.debug) {
			Log.i(TAG, "url: " + url);
			Log.i(TAG, (!(params instanceof JSONObject)) ? params.toString() : JSONObjectInstrumentation.toString(params));

			if (logPath != null && logPath.trim().length() > 0) {
				WriteUtils.appendFile(System.getProperty("line.separator") + "时间：" + DateUtils.currentDateTime() + System.getProperty("line.separator") + "url：" + url + System.getProperty("line.separator") + "入参：" + params, logPath);
			}
		}
	}

	/**
	 * 作用：下载文件
	 *
	 * @param downloadUrl url
	 * @param target      下载目标文件
	 * @param handler     下载进度消息接收器
	 * @throws Exception
	 */
	public static void downloadFile(String downloadUrl, File target, Handler handler) throws Exception {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			URL url = new URL(downloadUrl);
			conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// Only status 200 is accepted. The exception thrown for any other code is not caught
			// below, but the finally block still runs.
			if (conn.getResponseCode() == 200) {
				int total = conn.getContentLength();
				if (target.exists()) {
					// An existing file of exactly the reported length counts as already
					// downloaded. A size mismatch, including an unknown length of -1, deletes the
					// file and downloads it again.
					if (total == target.length()) {
						handler.sendEmptyMessage(3);
						return;
					} else {
						target.delete();
					}
				}

				target.createNewFile();

				in = conn.getInputStream();
				out = new FileOutputStream(target, false);
				byte buf[] = new byte[4096];
				int len = 0;
				int count = 0;
				int temp = 0;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
					count = count + len;
					temp = temp + len;
					// Reports once more than 20480 bytes have arrived since the last report. With
					// full 4096-byte reads, five reads reach only 20480, so the sixth, at 24576,
					// triggers a report.
					if (temp > 5 * 1024 * 4) {
						// 发送下载进度
						sendProgress(handler, total, count);
						temp = 0;
					}
				}
				handler.sendEmptyMessage(3);
			} else {
				throw new Exception("下载失败");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new Exception("下载失败");
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("下载失败");
		} finally {
			if (conn != null)
				conn.disconnect();
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	private static void sendProgress(Handler handler, int total, int count) {
		Message msg = handler.obtainMessage();
		// what 1 marks progress and what 3 marks completion; arg1 is the total length (-1 when
		// unknown) and arg2 the bytes written so far.
		msg.what = 1;
		msg.arg1 = total;
		msg.arg2 = count;
		handler.sendMessage(msg);
	}

	public static Request.Builder getRequestBuilder() {
		// Returns the static builder itself, so changes made by the caller reach every later
		// request.
		return requestBuilder;
	}

}
