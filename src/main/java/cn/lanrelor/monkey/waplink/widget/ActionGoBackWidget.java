/*
 * Bridge handler that runs the host activity's back action when the page asks for it, so the
 * activity's own back-press handling decides what happens. No callback is sent to the page.
 */
package cn.lanrelor.monkey.waplink.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

/**
 * Web返回
 */
public class ActionGoBackWidget extends AbsMonkeyWidget<Activity, Fragment> {

    public ActionGoBackWidget(MonkeyWebActivity activity) {
        super(activity);
    }

    @Override
    public String funName() {
        return "PluginGoBackArgu";
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {
        hostActivity.onBackPressed();
        return true;
    }
}
