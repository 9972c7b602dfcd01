package com.lanrelor.monkey.hybird.jsapi;

/**
 * JsBridge分发处理接口
 */
public interface UrlHandler {
    /**
     * 真正处理分发的地址
     *
     * @param url 分发地址
     * @return 是否处理
     */
    boolean handleUrl(String url);

    /**
     * 判断接口是否可以处理某一地址
     *
     * @param url 地址
     * @return 是否可处理
     */
    boolean canHandle(String url);
}
