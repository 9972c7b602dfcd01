/*
 * Plain holder for a request URL and cache flag; tag stays null until a caller assigns it.
 */
package com.lanbevo.lanrelor.httpclient.model;

/**
 *         封装网络请求配置
 */
public class HttpClientModel {
    public String url;

    public boolean useCache;

    public String tag;

    public HttpClientModel(String url, boolean useCache) {
        this.url = url;
        this.useCache = useCache;
    }

}
