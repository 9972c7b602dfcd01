/*
 * Bridge handler that answers the page's client-type query. It asks the dispatch listener for the
 * "ClientTypeDispatch" entry and sends that entry's data back to the page as the callback for the
 * original event.
 */
package cn.lanrelor.monkey.waplink.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.lanrelor.monkey.dispatchMessage.DispatchUtils;
import cn.lanrelor.monkey.dispatchMessage.Result;
import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

import java.util.HashMap;
import java.util.Map;

public class ActionGetClientTypeWidget extends AbsMonkeyWidget<Activity, Fragment> {
    public ActionGetClientTypeWidget(MonkeyWebActivity activity) {
        super(activity);
    }

    @Override
    public String funName() {
        return "PluginGetClientTypeArrayArgu";
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {
        // The result is used without a null check, so the listener is expected to return a Result
        // for this key; its data becomes the "type" value.
        Result result = DispatchUtils.getListener(getContext()).dispatch("ClientTypeDispatch");
        Map<String, Object> callbackData = new HashMap<>();
        callbackData.put("R", "200");
        callbackData.put("type", result.getData());
        // Keyed by the incoming event id so the page can match the answer to its request; "R" is
        // sent as the string "200".
        dealCallBack(MonkeyMessage.MessageBuilderUtils.callback(monkeyMessage.getEventId(), callbackData));

        return true;
    }
}
