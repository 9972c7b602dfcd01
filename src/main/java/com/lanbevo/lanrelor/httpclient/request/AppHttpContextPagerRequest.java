/*
 * Pages through a list endpoint using the Context-based request flow. Each execute posts the
 * stored params plus page_no, page_size and the common defaults, then advances pageIndex, and
 * parsePagerResult reads the page count from AppHttpResult.getStatus. shouldShowDialog consults
 * isPageOutOfRange, so once the last page has been passed, onRequestStart sends nothing and an
 * optional no-more message is shown. reset and loadAll start again from page 1.
 */
package com.lanbevo.lanrelor.httpclient.request;

import android.content.Context;
import android.util.Log;

import com.lanbevo.lanrelor.httpclient.config.AppHttpConfig;
import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanbevo.lanrelor.httpclient.client.HttpClient;
import com.lanbevo.lanrelor.httpclient.exception.AppHttpException;
import com.lanbevo.lanrelor.httpclient.exception.AppPaserException;
import com.lanbevo.lanrelor.httpclient.inter.DefaultRequestContextToast;
import com.lanbevo.lanrelor.httpclient.inter.RequestCallback;
import com.lanbevo.lanrelor.httpclient.inter.RequestContextToast;
import com.lanbevo.lanrelor.httpclient.listener.AppHttpResponseListener;
import com.lanbevo.lanrelor.httpclient.model.AppHttpResult;
import com.lanbevo.lanrelor.httpclient.model.AppResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHttpContextPagerRequest<V> extends AbsAppHttpContextRequest {

    private static final String TAG2 = "AppHttpPagerRequest";
    private JSONObject params;
    private int pageIndex = 1;
    private int pageSize = 20;
    private RequestContextToast toast;
    private int pageCount;

    /**
     * String resource id for the no-more-pages message; 0 shows nothing.
     */
    public int noMoreResId;

    public AppHttpContextPagerRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    /**
     * Creates params on first use; a JSONException is printed and that value is skipped.
     */
    public void putParam(String name, Object value) {
        if (params == null) {
            params = new JSONObject();
        }
        try {
            params.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Later requests write page fields and defaults into the object passed here.
     */
    public void setParams(JSONObject params) {
        this.params = params;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public JSONObject buildRequestParams() throws AppHttpException {
        // Throws NullPointerException when no HttpClient is registered for the Context, before
        // params are touched.
        if (AppHttpContexts.getHttpClient((Context) contextRef.get()) == null) {
            throw new NullPointerException("client is null");
        }
        if (params == null) {
            params = new JSONObject();
        }
        try {
            // Overwrites page_no and page_size in the same params object on each call, so other
            // entries persist from page to page.
            params.put("page_no", pageIndex);
            params.put("page_size", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appendDefaults(getDefaultRequest(),
                params);
    }

    @Override
    public AppResponse execute() throws AppHttpException {
        HttpClient client = getHttpClient();
        if (client == null) {
            throw new AppHttpException("请先在项目Application中初始化HttpClient");
        }
        AppResponse response = client.post(buildRequestParams());
        // pageIndex advances as soon as the post returns, before parsing; for example, after
        // posting page 1 it reads 2.
        pageIndex++;
        return response;
    }

    @Override
    public AppHttpResponseListener parseResponse(AppResponse response) throws AppPaserException {
        return parsePagerResult(response);
    }

    public AppHttpResult parsePagerResult(AppResponse response)
            throws AppPaserException {
        AppHttpResult httpRequestForm = new AppHttpResult(response);
        // Stores page_count, which isPageOutOfRange uses on the next start.
        pageCount = httpRequestForm.getStatus();
        if (AppHttpConfig.debug) {
            Log.d(TAG2, "pageCount: " + pageCount);
            Log.d(TAG2, "pageIndex: " + pageIndex);
        }
        return httpRequestForm;
    }

    @Override
    public boolean shouldShowDialog() {
        // Returning false is what stops onRequestStart from sending; the message is shown through
        // a lazily created toast with code 0.
        if (isPageOutOfRange()) {
            Context context = (Context) contextRef.get();
            if (context != null) {
                if (noMoreResId != 0) {
                    if (toast == null) {
                        toast = new DefaultRequestContextToast();
                    }
                    toast.showMessage(context,0,context.getApplicationContext().getString(noMoreResId));
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * @return true，没有更多分页，false还有分页
     */
    public boolean isPageOutOfRange() {
        // A pageCount of 0 means no count is known yet or none was reported, so only page 1
        // passes. For example, with a pageCount of 3, pages 1 to 3 are sent and pageIndex 4 is out
        // of range; if page 1 reports 0, index 2 stops.
        if (pageCount == 0) {
            return pageIndex != 1;
        } else {
            return pageIndex > pageCount;
        }
    }

    /**
     * 加载全部的列表
     */
    public void loadAll() {
        // Fetches everything as one large page; the size stays 60000 until setPageSize changes it.
        pageSize = 60000;
        reset();
    }

    /**
     * 重置分页,从第一页加载
     */
    public void reset() {
        // Clearing pageCount lets page 1 through isPageOutOfRange, and the request then starts at
        // once.
        pageCount = 0;
        pageIndex = 1;
        onRequestStart();
    }

}
