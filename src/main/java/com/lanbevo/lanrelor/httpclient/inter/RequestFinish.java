package com.lanbevo.lanrelor.httpclient.inter;

/**
 * Called once a request finishes, with the request itself.
 */
public interface RequestFinish<T> {

    /**
     * Request 请求完成回调
     * @param request
     */
    public void onFinish(T request);

}
