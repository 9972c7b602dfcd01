/*
 * Bridge handler that builds a WeChat Pay request from the fields the page sends and returns the
 * pay library's result code once payment finishes. Seven message keys are copied onto the payment
 * model. The library is then called with the host activity and a finish callback tied to the
 * original event id.
 */
package cn.lanrelor.monkey.waplink.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.lanbevo.lanrelor.rubikpay.model.WXPayModel;
import com.lanbevo.lanrelor.rubikpay.utils.PayFinishCallBack;
import com.lanbevo.lanrelor.rubikpay.utils.WeiXinPayUtils;
import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayWXWidget extends AbsMonkeyWidget<Activity,Fragment> {

    public PayWXWidget(MonkeyWebActivity activity){
        super(activity);
    }

    @Override
    public String funName() {
        return "PluginWXPayArrayArgu";
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {
        startWeChatPay(monkeyMessage, monkeyMessage.getEventId());
        return true;
    }

    private void startWeChatPay(MonkeyMessage monkeyMessage, final int eventId) {
        // The model is built from an empty JSON object, and the pay fields below are then set from
        // the message keys.
        WXPayModel payInfo = new WXPayModel(new JSONObject());
        // Most keys match their model fields apart from letter case; "package" maps to
        // packageValue and "sign" to paySign.
        payInfo.prepayId = monkeyMessage.optString("prepayid");
        payInfo.timeStamp = monkeyMessage.optString("timestamp");
        payInfo.appId = monkeyMessage.optString("appid");
        payInfo.packageValue = monkeyMessage.optString("package");
        payInfo.nonceStr = monkeyMessage.optString("noncestr");
        payInfo.partnerId = monkeyMessage.optString("partnerid");

        payInfo.paySign = monkeyMessage.optString("sign");

        WeiXinPayUtils.pay(hostActivity, payInfo, new PayFinishCallBack() {
            @Override
            public void onPayFinish(int resultCode) {
                Map callbackData = new HashMap();
                callbackData.put("R", "200");
                // Here the code is sent as a string, unlike the integer code from the Alipay
                // widget; "R" stays "200" regardless of the outcome.
                callbackData.put("code", "" + resultCode);
                dealCallBack(MonkeyMessage.MessageBuilderUtils.callback(eventId, callbackData));
            }
        });
    }
}
