/*
 * Receives the push SDK's callbacks for unregistration, tag set and delete, notification click or
 * clear, registration, and pass-through text messages. Most callbacks build a status string, log
 * it and pass it to showToast, which shows it only while the SDK's debug flag is on. A
 * pass-through message with non-empty custom content is handed to
 * NotificationUtils.showNotification, which parses that content again and posts a local
 * notification. The click callback also parses the custom content as JSON, but only to log its
 * "key" value.
 */
package com.lanrelor.monkey.rubikapp.Push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送接收类（推送的所有动作会进入这个类）
 */
public class MessageReceiver extends XGPushBaseReceiver {
    public static final String TAG = "TPushReceiver";

    private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // A null context returns before logging, so the result is not recorded at all.
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            // The raw SDK error code is appended with no separator, e.g. code 2 gives "反注册失败2".
            text = "反注册失败" + errorCode;
        }
        Log.d(TAG, text);
        showToast(context, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(TAG, text);
        showToast(context, text);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        }
        else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(TAG, text);
        showToast(context, text);
    }

    // 通知被点击或清除
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {

        // Both checks are needed because message is dereferenced below and context is needed for
        // the toasts.
        if (context == null || message == null) {
            return;
        }
        Log.e("LC","++++++++++++++++++");
        String text = "";
        // For any other action type, text stays empty and the empty string is still logged and
        // passed to showToast.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE){
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;//点击打开APP入口
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE){
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        // Unlike showToast, this toast is shown whether or not debug mode is on.
        Toast.makeText(context, "广播接收到通知被点击:"+message.toString(),
                Toast.LENGTH_SHORT).show();

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Null or empty custom content skips parsing; malformed JSON is caught and printed, and
        // the method still logs and toasts below.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // isNull is true both for a missing key and for a JSON null value, so getString is
                // only reached when a real value exists.
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(TAG, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, text);
        showToast(context, text);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        // message is used to build the text, so a null message returns without logging.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            // 在这里拿token
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(TAG, text);
        showToast(context, text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // The text is built before the custom-content check, so every pass-through message is
        // logged even when no notification is posted.
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Only messages with custom content become notifications; any exception thrown while
        // building one is caught so the log and toast below still run.
        if (customContent != null && customContent.length() != 0) {
            try {
                NotificationUtils.showNotification(context,message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, text);
        showToast(context, text);
    }
    // 调试模式下弹出提示
    private void showToast(final Context context, final String text) {
        // enableDebug is read on every call, so toggling it at runtime takes effect on the next
        // callback.
        if (XGPushConfig.enableDebug) {
            Toast.makeText(context,text, Toast.LENGTH_SHORT).show();
        }
    }
}
