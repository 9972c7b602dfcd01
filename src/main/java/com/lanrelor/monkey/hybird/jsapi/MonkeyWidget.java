package com.lanrelor.monkey.hybird.jsapi;

import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Monkey架构的Native端执行类
 */
@Keep
@KeepPublicClassMembers
public interface MonkeyWidget {
    /**
     * 用于执行Js端的回调处理
     */
    void dealCallBack(String reslut);

    /**
     * 方法名称
     */
    String funName();

    /**
     * 处理Js端发来的消息
     */
    boolean handle(MonkeyWebViewCore webViewCore, MonkeyMessage msg);
}
