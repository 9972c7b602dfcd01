/*
 * Builds and sends a request that can carry files. Setters collect the API name, parameters, files
 * and parser on an AppHttpFileRequest, and loadNextPage calls send on it. parseResponse maps the
 * response JSON with the chosen parser. onSuccess passes the result to the callback or, without
 * one, to the target cast to OnLoadingDialogListener. Page index and size are kept only to be read
 * back.
 */
package com.lanbevo.lanrelor.httpclient.builder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lanbevo.lanrelor.httpclient.exception.AppPaserException;
import com.lanbevo.lanrelor.httpclient.inter.RequestCallBackAdapter;
import com.lanbevo.lanrelor.httpclient.inter.RequestFinish;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.listener.ListPagerRequestListener;
import com.lanbevo.lanrelor.httpclient.listener.OnLoadingDialogListener;
import com.lanbevo.lanrelor.httpclient.request.AppHttpFileRequest;
import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;

import java.io.File;

import org.json.JSONObject;

public class RequestFileBuilder extends RequestCallBackAdapter<Object> implements ListPagerRequestListener {
	private AppHttpFileRequest<Object> request;
	private boolean allowEmpty = false;
	private int pageIndex = 0, pageSize = -1;
	private RequestParse parser;
	private RequestFinish callback;
	private View view;
			 
	public RequestFileBuilder(Activity activity, Object listener) {
		super(activity, listener);
		request = new AppHttpFileRequest<Object>(this.activity, this);
	}

	public RequestFileBuilder(Activity activity) {
		this(activity, activity);
	}

	public RequestFileBuilder setApi(String api) {
		if (api == null)
			throw new NullPointerException("api");
		request.setApi(api);
		return this;
	}

	public RequestFileBuilder putParam(String key, Object value) {
		if (key == null)
			throw new NullPointerException("key");
		request.putParam(key, value);
		return this;
	}
	
	public RequestFileBuilder submit(){
		// Calls the request's submit, whereas loadNextPage calls send.
		request.submit();
		return this;
	}
	
	public RequestFileBuilder setFile(File file){
		// Each call hands one file to the request's addFile; the builder itself keeps no file
		// list.
		request.addFile(file);
		return this;
	}
	
	public RequestFileBuilder setParser(RequestParse parser){
		this.parser = parser;
		return this;
	}

	public RequestFileBuilder setCallback(RequestFinish callback) {
		this.callback = callback;
		return this;
	}

	public RequestFileBuilder setParser(String nKey, Class<?> type) {
		// Replaces any parser set earlier, including one given through setParser(RequestParse).
		this.parser = new ObjectParse(nKey, type);
		return this;
	}

	public RequestFileBuilder setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		return this;
	}

	public RequestFileBuilder enableEmpty() {
		this.allowEmpty = true;
		return this;
	}

	public RequestFileBuilder setPageSize(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}

	public RequestFileBuilder setExceptionHandler(RequestHttpException exceptionHandler) {
		this.request.setExceptionHandler(exceptionHandler);
		return this;
	}

	@Override
	public void loadNextPage() {
		request.send();
	}

	@Override
	public void refreshPage() {

	}

	@Override
	public boolean hasMorePages() {
		return false;
	}

	@Override
	public int getRetryCount() {
		// Both getters only return stored values: the page index here (default 0) and the page
		// size in getFailureCode (default -1).
		return pageIndex;
	}

	@Override
	public int getFailureCode() {
		return pageSize;
	}

	@Override
	public void onSuccess(Object result) {
		// If no callback was set, the target must implement OnLoadingDialogListener, otherwise the
		// cast throws ClassCastException.
		if (callback != null)
			callback.onFinish(result);
		else
			((OnLoadingDialogListener) this.getTarget()).onDataLoaded(result);
	}

	@Override
	public Object parseResponse(JSONObject obj) throws AppPaserException {
		// Without a parser the result is null, or an empty string once enableEmpty has been
		// called.
		return parser == null ? (allowEmpty ? "" : null) : parser.parse(obj);
	}
	
	public interface RequestParse {
		Object parse(JSONObject obj);
	}

	static class ObjectParse implements RequestParse {
		private Class<?> type;
		private String key;

		public ObjectParse(String key, Class<?> type) {
			this.key = key;
			this.type = type;
		}

		@Override
		public Object parse(JSONObject obj) {
			// An empty key maps the whole response object. A key such as data maps only
			// obj.optJSONObject("data"), which is null if that member is missing or is not an
			// object.
			return TextUtils.isEmpty(key) ? ParseUtils.parseObject(obj, type) : ParseUtils.parseObject(obj.optJSONObject(key), type);
		}
	}
}
