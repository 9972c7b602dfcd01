package com.lanbevo.lanrelor.httpclient.request;

import android.app.Activity;

import com.lanbevo.lanrelor.httpclient.exception.AppHttpException;
import com.lanbevo.lanrelor.httpclient.exception.AppPaserException;
import com.lanbevo.lanrelor.httpclient.inter.RequestCallback;
import com.lanbevo.lanrelor.httpclient.model.AppHttpResult;
import com.lanbevo.lanrelor.httpclient.model.AppResponse;
import com.lanbevo.lanrelor.httpclient.task.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A paged list request: sends page_no and page_size; the page_count of a successful reply bounds
 * the pages that may follow.
 */
public class AppHttpPagerRequest<V> extends AppHttpRequest<V> {

    /**
     * The page asked for last; 0 before the first request.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * From the last successful reply.
     */
    private int pageCount;

    public AppHttpPagerRequest(Activity activity, RequestCallback<V> callback) {
        super(activity, callback);
    }

    /**
     * The number of items a page holds (20 unless set); every caller passes a page size here.
     */
    public void setPageNumber(int pageNumber) {
        pageSize = pageNumber;
    }

    /**
     * Asks for the page after the last one, unless that was the last page.
     */
    public void requestNextPage() {
        if (!isLastPage()) {
            // pageIndex moves before the request, so after a failure it still names the page asked
            // for and retryLoad asks for that page again.
            pageIndex++;
            onRequestStart();
        }
    }

    /**
     * Asks for the last page again, or for the first one.
     */
    public void requestCurrentPage() {
        if (pageIndex == 0) {
            // Before any request, the current page is the first one.
            pageIndex = 1;
        }
        onRequestStart();
    }

    /**
     * Sends the request again for the page after the last one, as the builder's refreshPage does
     * when a list scrolled to its end asks for more.
     */
    @Override
    public void send() {
        requestNextPage();
    }

    /**
     * After a reply that could not be parsed, the same page is asked for again.
     */
    public void retryLoad() {
        requestCurrentPage();
    }

    public boolean isLastPage() {
        // Never last before the first request; after it, last once pageIndex reaches pageCount,
        // e.g. page 3 of 3. A pageCount of 0 makes page 1 the last.
        return pageIndex > 0 && pageIndex >= pageCount;
    }

    @Override
    public JSONObject buildRequestParams() throws AppHttpException {
        try {
            // Written on every build, so these values replace those of the previous page in the
            // shared params.
            params.put("page_no", pageIndex);
            params.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.buildRequestParams();
    }

    @Override
    public AppHttpResult parseResponse(AppResponse response) throws AppPaserException {
        AppHttpResult result = super.parseResponse(response);
        // Only a successful reply moves pageCount; a failed one keeps the earlier bound.
        if (result.getCode() == HttpAsyncTask.STATUS_OK) {
            pageCount = result.getStatus();
        }
        return result;
    }
}
