/*
 * Bridge handler that sends the user to the login route and reports success back to the page. It
 * registers itself on the web view core as the result listener for the message's event id and
 * hands the same id to the router call. process then treats requestCode as that event id when it
 * answers.
 */
package cn.lanrelor.monkey.waplink.widget;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;

import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.chenenyu.router.Router;
import com.lanrelor.monkey.hybird.OnActivityResultListener;
import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

public class LoginWidget extends AbsMonkeyWidget<MonkeyWebActivity,Fragment> implements OnActivityResultListener{
    public LoginWidget(MonkeyWebActivity activity) {
        super(activity);
    }

    @Override
    public String funName() {
        return "PluginLogin";
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {
        monkeyWebViewCore.addJsCallBack(monkeyMessage.getEventId(), this);

        Router.a("login").a(monkeyMessage.getEventId()).c(hostActivity);

        return true;
    }

    @Override
    public boolean process(int requestCode, int resultCode, Intent data) {
        ArrayMap<String, Object> callbackMap = new ArrayMap<>();
        // -1 is Activity.RESULT_OK; a cancelled or failed login sends no callback, so the page's
        // request stays unanswered.
        if(resultCode == -1) {
            callbackMap.put("R","200");
            dealCallBack(MonkeyMessage.MessageBuilderUtils.callback(requestCode, callbackMap));
        }

        return true;
    }
}
