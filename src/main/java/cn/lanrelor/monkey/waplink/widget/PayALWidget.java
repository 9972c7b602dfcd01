/*
 * Bridge handler that starts an Alipay payment from the signed order string the page sends under
 * "sign" and returns the payment library's result code to the page. The event id is captured when
 * the payment starts and used in the finish callback.
 */
package cn.lanrelor.monkey.waplink.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;

import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.lanbevo.lanrelor.rubikpay.utils.ALiPayUtils;
import com.lanbevo.lanrelor.rubikpay.utils.PayFinishCallBack;
import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

import java.util.Map;

public class PayALWidget extends AbsMonkeyWidget<Activity,Fragment> {

    public PayALWidget(MonkeyWebActivity activity) {
        super(activity);
    }

    @Override
    public String funName() {
        return "PluginAliPayArrayArgu";
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {
        startAliPay(monkeyMessage.optString("sign"), monkeyMessage.getEventId());
        return true;
    }

    private void startAliPay(String signInfo, final int eventId) {
        ALiPayUtils.pay(hostActivity, signInfo, new PayFinishCallBack() {
            @Override
            public void onPayFinish(int resultCode) {
                Map<String, Object> callbackData = new ArrayMap<>();
                callbackData.put("R", "200");
                // The library's integer result code is passed on as it is; "R" is "200" whatever
                // the outcome, so the page must read "code" to learn the result.
                callbackData.put("code", resultCode);
                dealCallBack(MonkeyMessage.MessageBuilderUtils.callback(eventId, callbackData));
            }
        });
    }
}
