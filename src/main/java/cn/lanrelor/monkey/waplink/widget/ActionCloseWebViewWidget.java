/*
 * Bridge handler that lets the web page close its host screen. When a message arrives under the
 * function name below, it finishes the host activity and reports the message as handled, sending
 * no callback to the page.
 */
package cn.lanrelor.monkey.waplink.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

public class ActionCloseWebViewWidget extends AbsMonkeyWidget<Activity, Fragment>{

    public ActionCloseWebViewWidget(MonkeyWebActivity activity) {
        super(activity);
    }

    @Override
    public String funName() {
        return "PluginCloseWebViewArrayArgu";
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {
        hostActivity.finish();

        return true;
    }
}
