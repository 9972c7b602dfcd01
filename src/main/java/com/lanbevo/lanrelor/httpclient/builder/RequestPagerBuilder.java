/*
 * Drives paged list requests through an AppHttpPagerRequest. loadNextPage asks for the next page
 * while the refresh flag is on and for the current page otherwise; refreshPage calls send, and
 * hasMorePages negates the request's last-page check. Each response becomes an ArrayList through
 * the list parser, which must be set before a response is parsed. dispatchList then hands that
 * list to the callback, or to the target as an OnLoadingDialogListener. setPageNumber, setRefresh
 * and enableRefresh all write the same flag, so whichever of them runs last decides the paging
 * mode.
 */
package com.lanbevo.lanrelor.httpclient.builder;

import android.app.Activity;

import com.lanbevo.lanrelor.httpclient.exception.AppPaserException;
import com.lanbevo.lanrelor.httpclient.inter.RequestCallBackAdapter;
import com.lanbevo.lanrelor.httpclient.inter.RequestFinish;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.listener.ListPagerRequestListener;
import com.lanbevo.lanrelor.httpclient.listener.OnLoadingDialogListener;
import com.lanbevo.lanrelor.httpclient.request.AppHttpPagerRequest;
import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class RequestPagerBuilder extends RequestCallBackAdapter implements
		ListPagerRequestListener {
	private AppHttpPagerRequest<ArrayList<Object>> request;
	private boolean allowEmpty = false;
	private int pageIndex = 0, pageSize = -1;
	/**
	 * Defaults to true, so unless setPageNumber is called, each loadNextPage asks for the next
	 * page.
	 */
	private boolean refresh = true;

	private RequestPagerParse listParser;
	private RequestFinish callback;

	public RequestPagerBuilder(Activity activity, Object listener) {
		super(activity, listener);
		request = new AppHttpPagerRequest<ArrayList<Object>>(this.activity, this);
	}

	public RequestPagerBuilder(Activity activity) {
		this(activity, activity);
	}

	public RequestPagerBuilder setApi(String api) {
		if (api == null)
			throw new NullPointerException("api");
		request.setApi(api);
		return this;
	}

	public RequestPagerBuilder putParam(String key, Object value) {
		if (key == null)
			throw new NullPointerException("key");
		request.putParam(key, value);
		return this;
	}

	/**
	 * 设置每页条数，设置该值后 将自动关闭 自动增加页码功能
	 */
	public RequestPagerBuilder setPageNumber(int pageNumber) {
		// The request takes it as its page size; paging forward is turned off, so loadNextPage
		// afterwards repeats the current page and refreshPage asks for the next one.
		request.setPageNumber(pageNumber);
		// A later setRefresh(true) or enableRefresh sets the flag back to true, so the order of
		// these calls matters.
		refresh = false;
		return this;
	}

	public RequestPagerBuilder setRefresh(boolean refresh) {
		this.refresh = refresh;
		return this;
	}

	public RequestPagerBuilder enableRefresh() {
		this.refresh = true;
		return this;
	}

	public RequestPagerBuilder setParser(RequestPagerParse parser) {
		this.listParser = parser;
		return this;
	}

	public RequestPagerBuilder setListParser(String nKey, Class<?> type) {
		// The key is required because ListParse reads a named array from the response.
		if (nKey == null)
			throw new NullPointerException("key");
		this.listParser = new ListParse(nKey, type);
		return this;
	}

	public RequestPagerBuilder setCallback(RequestFinish callback) {
		this.callback = callback;
		return this;
	}

	public RequestPagerBuilder setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		return this;
	}

	public RequestPagerBuilder enableEmpty() {
		this.allowEmpty = true;
		return this;
	}

	public RequestPagerBuilder setPageSize(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}

	public RequestPagerBuilder setExceptionHandler(
			RequestHttpException exceptionHandler) {
		this.request.setExceptionHandler(exceptionHandler);
		return this;
	}

	@Override
	public void loadNextPage() {
		if (this.refresh)
			request.requestNextPage();
		else
			request.requestCurrentPage();
	}

	@Override
	public void refreshPage() {
		// Asks for the page after the last one (see AppHttpPagerRequest.send).
		request.send();
	}

	@Override
	public boolean hasMorePages() {
		return !request.isLastPage();
	}

	@Override
	public int getRetryCount() {
		return pageIndex;
	}

	@Override
	public int getFailureCode() {
		return pageSize;
	}

	@Override
	public Object parseResponse(JSONObject obj) throws AppPaserException {
		return parseList(obj);
	}

	@Override
	public void onSuccess(Object result) {
		// The result is cast to ArrayList, matching what parseList returns.
		dispatchList((ArrayList<Object>) result);
	}

	public ArrayList<Object> parseList(JSONObject object)
			throws AppPaserException {
		// Fails with a NullPointerException carrying the message "parse" when neither setParser
		// nor setListParser was called.
		if (listParser == null)
			throw new NullPointerException("parse");
		return listParser.parse(object);
	}

	public void dispatchList(ArrayList<Object> results) {
		// Without a callback, the target must implement OnLoadingDialogListener or the cast throws
		// ClassCastException.
		if (callback != null)
			callback.onFinish(results);
		else
			((OnLoadingDialogListener) this.getTarget()).onDataLoaded(results);
	}

	/**
	 * Exposes the underlying request itself, so changes made through it affect this builder's
	 * later loads.
	 */
	public AppHttpPagerRequest<ArrayList<Object>> getRequest() {
		return request;
	}

	public interface RequestPagerParse {
		ArrayList<Object> parse(JSONObject obj);
	}

	static class ListParse implements RequestPagerParse {
		private Class<?> type;
		private String key;

		public ListParse(String key, Class<?> type) {
			this.key = key;
			this.type = type;
		}

		@Override
		public ArrayList<Object> parse(JSONObject obj) {
			// optJSONArray returns null when the member is missing or is not an array, and that
			// null is passed to parseList as is.
			return ParseUtils.parseList(null, obj.optJSONArray(key), type);
		}
	}
}
