/*
 * Builds and sends one request that is not paged. Callers chain setters for the API name,
 * parameters, parser and callback on the wrapped AppHttpRequest, then call loadNextPage to send
 * it. parseResponse maps the response JSON with the chosen parser. onSuccess passes the result to
 * the callback or, when there is none, to the target as an OnLoadingDialogListener. Page index and
 * size are only stored and read back.
 */
package com.lanbevo.lanrelor.httpclient.builder;

import android.app.Activity;
import android.text.TextUtils;

import com.lanbevo.lanrelor.httpclient.exception.AppPaserException;
import com.lanbevo.lanrelor.httpclient.inter.RequestCallBackAdapter;
import com.lanbevo.lanrelor.httpclient.inter.RequestFinish;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.listener.ListPagerRequestListener;
import com.lanbevo.lanrelor.httpclient.listener.OnLoadingDialogListener;
import com.lanbevo.lanrelor.httpclient.request.AppHttpRequest;
import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;

import org.json.JSONObject;

public class RequestBuilder extends RequestCallBackAdapter<Object> implements ListPagerRequestListener {
	private AppHttpRequest<Object> request;
	private boolean allowEmpty = false;
	private int pageIndex = 0, pageSize = -1;
	private RequestParse parser;
	private RequestFinish callback;

	public RequestBuilder(Activity activity, Object listener) {
		super(activity, listener);
		// The request is built once, from the activity field set by the superclass constructor,
		// and this builder is passed to it as its second argument.
		request = new AppHttpRequest<Object>(this.activity, this);
	}

	public RequestBuilder(Activity activity) {
		this(activity, activity);
	}

	public RequestBuilder setApi(String api) {
		if (api == null)
			throw new NullPointerException("api");
		request.setApi(api);
		return this;
	}

	public RequestBuilder putParam(String key, Object value) {
		if (key == null)
			throw new NullPointerException("key");
		// A null key is rejected above, but a null value is passed on unchanged.
		request.putParam(key, value);
		return this;
	}
	
	public RequestBuilder setParser(RequestParse parser){
		this.parser = parser;
		return this;
	}

	public RequestBuilder setParser(String nKey, Class<?> type) {
		// Replaces any parser set earlier, so the last setParser call wins.
		this.parser = new ObjectParse(nKey, type);
		return this;
	}

	public RequestBuilder setCallback(RequestFinish callback) {
		this.callback = callback;
		return this;
	}

	public RequestBuilder setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		return this;
	}

	public RequestBuilder enableEmpty() {
		this.allowEmpty = true;
		return this;
	}

	public RequestBuilder setPageSize(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}

	public RequestBuilder setExceptionHandler(RequestHttpException exceptionHandler) {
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
		// Returns the stored page index, which is 0 by default; getFailureCode likewise returns
		// the page size, which is -1 by default.
		return pageIndex;
	}

	@Override
	public int getFailureCode() {
		return pageSize;
	}

	@Override
	public void onSuccess(Object result) {
		// Without a callback, the target must implement OnLoadingDialogListener or the cast throws
		// ClassCastException.
		if (callback != null)
			callback.onFinish(result);
		else
			((OnLoadingDialogListener) this.getTarget()).onDataLoaded(result);
	}

	@Override
	public Object parseResponse(JSONObject obj) throws AppPaserException {
		// With no parser the result is null, or an empty string once enableEmpty has been called.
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
			// A null or empty key parses the whole object. Otherwise only the member under key is
			// parsed, and optJSONObject yields null when that member is missing or is not an
			// object.
			return TextUtils.isEmpty(key) ? ParseUtils.parseObject(obj, type) : ParseUtils.parseObject(obj.optJSONObject(key), type);
		}
	}
}
