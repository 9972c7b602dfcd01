/*
 * Bridge handler that returns the signed-in user's open id and session to the page, logging the
 * user in first when needed. A null "SessionDispatch" result means no session. In that case the
 * widget registers itself as the result listener for the event id and opens the login route, and
 * process later repeats the session lookup and answers the same event. When a session is present,
 * the answer is sent at once.
 */
package cn.lanrelor.monkey.waplink.widget;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;

import cn.lanrelor.monkey.dispatchMessage.DispatchMessageListener;
import cn.lanrelor.monkey.dispatchMessage.DispatchUtils;
import cn.lanrelor.monkey.dispatchMessage.Result;
import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.chenenyu.router.Router;
import com.lanrelor.monkey.hybird.OnActivityResultListener;
import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

import java.util.Map;

public class OpenIdWidget extends AbsMonkeyWidget<MonkeyWebActivity,Fragment> implements OnActivityResultListener{

    /**
     * Listener used by process; realHandle fetches its own listener on each call.
     */
    DispatchMessageListener dispatcher = DispatchUtils.getListener(getContext());

    public OpenIdWidget(MonkeyWebActivity activity) {
        super(activity);
    }

    @Override
    public String funName() {
        return "PluginGetUserOpenIDArrayArgu";
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {
        Result result = DispatchUtils.getListener(getContext()).dispatch("SessionDispatch");

        // 未登录情况
        if(result == null) {
            monkeyWebViewCore.addJsCallBack(monkeyMessage.getEventId(), this);
            Router.a("login").a(monkeyMessage.getEventId()).c(hostActivity);
        } else {
            // 已登录情况
            sendOpenId(result, monkeyMessage.getEventId());

        }

        return true;
    }

    @Override
    public boolean process(int requestCode, int resultCode, Intent data) {
        ArrayMap callbackMap = new ArrayMap();
        // Only RESULT_OK (-1) continues, and a cancelled login answers nothing; requestCode is
        // taken as the event id registered in realHandle.
        if(resultCode == -1) {
            callbackMap.put("R","200");
            // The session is read again because the login that just finished is what creates it.
            Result result = dispatcher.dispatch("SessionDispatch");
            sendOpenId(result, requestCode);
        }

        return true;
    }

    /**
     * Expects a non-null result. Its data becomes "user_openid", and its "user_session" extra is
     * turned into text through String.valueOf(Object), so a missing extra yields the string
     * "null".
     */
    private void sendOpenId(Result result, int eventId) {
        Map<String, Object> callbackMap = new ArrayMap<>();
        callbackMap.put("R", "200");
        callbackMap.put("user_openid", result.getData());
        callbackMap.put("user_session",String.valueOf((Object) result.getExtra("user_session")));

        dealCallBack(MonkeyMessage.MessageBuilderUtils.callback(eventId, callbackMap));
    }
}
