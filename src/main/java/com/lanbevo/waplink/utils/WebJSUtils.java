/*
 * Connects web pages shown in a WebView to native Android features. Each public method takes a
 * callback name, and often a JSON argument object, sent from page scripts. It performs one native
 * action, such as a dialog, a picker, the scanner, a phone call, payment, sharing, live video or
 * messaging login. Results go back to the page through callJsFunction, which posts a javascript:
 * URL onto the WebView through the handler. The constructor registers a result listener on the
 * hosting activity or fragment, so results of activities started for a result reach the page by
 * request code. The static fields are shared by every instance, and payment results go through the
 * PackBackUtils created by the most recently constructed instance.
 */
package com.lanbevo.waplink.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lanbevo.lanrelor.httpclient.utils.DateUtils;
import com.lanbevo.lanrelor.rubikpay.model.WXPayModel;
import com.lanbevo.lanrelor.rubikpay.utils.ALiPayUtils;
import com.lanbevo.lanrelor.rubikpay.utils.PayFinishCallBack;
import com.lanbevo.lanrelor.rubikpay.utils.WeiXinPayUtils;
import com.lanbevo.lanrelor.rubikui.utils.BitmapUtils;
import com.lanbevo.waplink.R;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.a.WebJSUIListener;
import com.lanbevo.waplink.activity.BaseWapActivity;
import com.lanbevo.waplink.activity.BaseWapFragment;
import com.lanbevo.waplink.activity.HealthForceActivity;
import com.lanbevo.waplink.activity.WapLinkMainActivity;
import com.lanbevo.waplink.widget.DialogHelper;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.manager.ActionManager;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.service.AliveService;
import com.lanrelor.tencent.im.manager.IMManager;
import com.lanrelor.umeng.share.Listener.ShareListener;
import com.lanrelor.umeng.share.widget.ShareDialog;
import com.obmerex.collect.activitys.zxing.BarCodeActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5中调用的方法
 */
@Instrumented
public class WebJSUtils {

    /**
     * Prefix for the log line written by callJsFunction.
     */
    public static final String TAG = "WebJSUtils";

    private Context context;
    /**
     * The constructor fills this with the default loading dialog. So the custom-listener branch in
     * showLoadingDialog runs only if that call returned null.
     */
    private Dialog dialog;
    private WebView webView;
    /**
     * Created on the constructing thread, so every script callback posted through it runs on that
     * thread's looper.
     */
    private Handler handler;
    AppWapLinkConfig config;
    /**
     * Optional hooks that can replace each built-in dialog. They may be null, and every dialog
     * method checks for that before using them.
     */
    WebJSUIListener uiListener;
    /**
     * Read from config.getTitleText() and used as an activity class name by openHomeActivity.
     */
    String homeActivityName;//主界面
    /**
     * Static and replaced on every construction, so payment callbacks always reach the instance
     * built last.
     */
    private static PackBackUtils packBackUtils;

    /**
     * Request codes matched by both intent listeners. A result under any other code produces no
     * callback.
     */
    public static final int BARCODE_REQUEST_CODE = 1000;
    public static final int SECONDARY_REQUEST_CODE = 1004;

    public static final String EXTRA_BARCODE = "barcode";

    /**
     * Set by the two payment methods before they start a payment.
     */
    public static String callbackName;
    /**
     * Set from the payment model in payByWeChat.
     */
    public static String appId = null;

    /**
     * When fragment is null, the context must be a BaseWapActivity; otherwise the fragment must be
     * a BaseWapFragment. Either cast fails with a ClassCastException on any other type.
     */
    public WebJSUtils(Context context, Fragment fragment, WebView webView) {
        this.handler = new Handler();
        this.context = context;
        this.webView = webView;
        this.config = AppWapLinkConfig.getInstance();
        packBackUtils = new PackBackUtils(this);
        // This check is always true here, because a new instance starts with a null field.
        if (dialog == null) {
            dialog = DialogHelper.createLoadingDialog(context);
        }

        // Only one of the two listeners is registered, chosen by whether a fragment was given.
        if (fragment == null)
            ((BaseWapActivity) context).setIntentCallback(activityIntentListener);
        else
            ((BaseWapFragment) fragment).setIntentCallback(fragmentIntentListener);

        uiListener = config.getJsUiListener();
        homeActivityName = config.getTitleText();
    }

    public WebJSUtils(Context context, WebView webView) {
        this(context, null, webView);
    }

    /**
     * The callback name is used only by the custom dialog factory. When that factory returns a
     * dialog, it is called twice: once to test the result and once to keep it.
     */
    public void showLoadingDialog(String callbackName) {
        if (dialog == null) {
            if (uiListener != null && uiListener.createLoadingDialog(this, callbackName) != null) {
                dialog = uiListener.createLoadingDialog(this, callbackName);
            } else {
                dialog = DialogHelper.createLoadingDialog(context);
            }
        }
        dialog.show();
    }

    /**
     * Dismisses only a dialog that is currently showing, so calling this twice or before showing
     * does nothing.
     */
    public void dismissLoadingDialog(String callbackName) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Receives activity results from the hosting activity. Nothing is sent to the page unless
     * resultCode is RESULT_OK. For a scan, the barcode extra is read from data, so data and its
     * extras must be present; only JSONException is caught. For example, a scanned "12345" calls
     * callback({"R":200,"code":"12345"}).
     */
    BaseWapActivity.IntentInterface activityIntentListener = new BaseWapActivity.IntentInterface() {
        @Override
        public void onResult(int requestCode, int resultCode, Intent data, String callbackName) {
            try {
                JSONObject resultArgs = new JSONObject();
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case BARCODE_REQUEST_CODE:
                            String barcode = data.getExtras().getString(EXTRA_BARCODE);
                            resultArgs.put("R", 200);
                            resultArgs.put("code", barcode);
                            callJsFunction(callbackName, resultArgs);
                            break;
                        case SECONDARY_REQUEST_CODE:
                            // The second request code reports success with R alone. Here R is the
                            // number 200, while the dialog and picker callbacks send the string
                            // "200".
                            resultArgs.put("R", 200);
                            callJsFunction(callbackName, resultArgs);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same handling as activityIntentListener, registered on the fragment instead of the activity.
     */
    BaseWapFragment.IntentInterface fragmentIntentListener = new BaseWapFragment.IntentInterface() {
        @Override
        public void onResult(int requestCode, int resultCode, Intent data, String callbackName) {
            try {
                JSONObject resultArgs = new JSONObject();
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case BARCODE_REQUEST_CODE:
                            String barcode = data.getExtras().getString(EXTRA_BARCODE);
                            resultArgs.put("R", 200);
                            resultArgs.put("code", barcode);
                            callJsFunction(callbackName, resultArgs);
                            break;
                        case SECONDARY_REQUEST_CODE:
                            resultArgs.put("R", 200);
                            callJsFunction(callbackName, resultArgs);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Uses the custom alert dialog when the listener returns one; that factory is called twice.
     * Otherwise it reads title, content and button, and any missing key becomes an empty string
     * through optString.
     */
    public void showAlertDialog(String callbackName, JSONObject jsonArgs) {
        if (uiListener != null && uiListener.createAlertDialog(this, callbackName, jsonArgs) != null) {
            uiListener.createAlertDialog(this, callbackName, jsonArgs).show();
        } else {
            String title = jsonArgs.optString("title");
            String message = jsonArgs.optString("content");
            String okText = jsonArgs.optString("button");
            DialogHelper.createAlertDialog(context, title, message, new DefaultDialogListener(callbackName), okText).show();
        }
    }

    /**
     * left_button is passed as the first (OK) text and right_button as the second. Both buttons
     * share the same kind of listener, which tells them apart by the button index.
     */
    public void showSelectBoxDialog(String callbackName, JSONObject jsonArgs) {
        if (uiListener != null && uiListener.createSelectBoxDialog(this, callbackName, jsonArgs) != null) {
            uiListener.createSelectBoxDialog(this, callbackName, jsonArgs).show();
        } else {
            String title = jsonArgs.optString("title");
            String message = jsonArgs.optString("content");
            String okText = jsonArgs.optString("left_button");
            String cancelText = jsonArgs.optString("right_button");
            DialogHelper.createSelectDialog(context, title, message, new DefaultDialogListener(callbackName), new DefaultDialogListener(callbackName), okText, cancelText).show();
        }
    }

    /**
     * Reports which button was pressed. alert_status is true only for BUTTON_POSITIVE, so pressing
     * the other button sends {"R":"200","alert_status":false}.
     */
    class DefaultDialogListener implements DialogInterface.OnClickListener {
        String callbackName;

        public DefaultDialogListener(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            boolean isOK = false;
            if (which == DialogInterface.BUTTON_POSITIVE) {
                isOK = true;
            }
            JSONObject data = new JSONObject();
            try {
                data.put("R", "200");
                data.put("alert_status", isOK);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callJsFunction(callbackName, data);
        }
    }

    /**
     * Requires the context to be a BaseWapActivity. The scanned code comes back through the
     * registered listener under BARCODE_REQUEST_CODE, together with this callback name.
     */
    public void scanQRCode(String callbackName) {
        Intent intent = new Intent();
        intent.setClass(context, BarCodeActivity.class);
        ((BaseWapActivity) context).startForResult(intent, BARCODE_REQUEST_CODE, callbackName);
    }

    /**
     * The default picker opens on today's date. DatePicker months run from 0 to 11, like
     * Calendar.MONTH, so the value is stored without shifting. The chosen date is then formatted
     * by DateUtils and sent as "date".
     */
    public void showDatePicker(final String callbackName) {
        if (uiListener != null && uiListener.createDatePickerDialog(this, callbackName) != null) {
            uiListener.createDatePickerDialog(this, callbackName).show();
        } else {
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DATE, dayOfMonth);
                    String dateStr = DateUtils.formatDate(calendar.getTime());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("R", "200");
                        jsonObject.put("date", dateStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callJsFunction(callbackName, jsonObject);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            dialog.show();
        }
    }

    /**
     * The default picker opens on the current time in 24-hour mode. The calendar is updated on
     * selection, but only the zero-padded text is sent. For example, 9 hours and 5 minutes gives
     * {"R":"200","time":"09:05"}.
     */
    public void showTimePicker(final String callbackName) {
        if (uiListener != null && uiListener.createTimePickerDialog(this, callbackName) != null) {
            uiListener.createTimePickerDialog(this, callbackName).show();
        } else {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minuteOfHour);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    String timeStr = padTwoDigits(hourOfDay) + ":" + padTwoDigits(minuteOfHour);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("R", "200");
                        jsonObject.put("time", timeStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callJsFunction(callbackName, jsonObject);
                }
            }, hour, minute, true);
            // Touching outside closes the dialog without calling onTimeSet, so the page gets no
            // callback.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * On Wi-Fi the live video starts at once. Otherwise a confirmation dialog is shown first, and
     * the flow continues only when its listener fires.
     */
    public void startVideoLive(final JSONObject object, final String callbackName) {
        if (NetWorkUtils.isWifiConnected(context)) {
            logoutIMThenStartVideo(object, callbackName);
        } else {
            DialogHelper.createConfirmDialog(context, context.getString(R.string.interhos_dialog_mes_live), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logoutIMThenStartVideo(object, callbackName);
                }
            }).show();
        }
    }

    /**
     * Starts AliveService when a context exists, then logs out of messaging. The video action runs
     * after both success and failure, so a failed logout never blocks it.
     */
    private void logoutIMThenStartVideo(final JSONObject object, final String callbackName) {
        if (context != null)
            context.startService(new Intent(context, AliveService.class));
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                InterHosLogUtils.logMain("IMLogout fail \uff1a" + i + " msg " + s);
                startVideoAction(object, callbackName);
            }

            @Override
            public void onSuccess() {
                InterHosLogUtils.logMain("IMLogout succ !");
                startVideoAction(object, callbackName);
            }
        });
    }

    /**
     * Stops the audio/video context before starting a new action.
     */
    private void startVideoAction(JSONObject object, String callbackName) {
        QavsdkControl.getInstance().stopContext();

        // The request URL, phone and token are updated only when api_url is present; otherwise any
        // earlier values on CurLiveInfo are kept.
        if (object.has("api_url")) {
            CurLiveInfo.setXgRequestUrl(object.optString("api_url"));
            CurLiveInfo.setXgRequestPhone(object.optString("phone"));
            CurLiveInfo.setXgToken(object.optString("token"));
        }

        // classid defaults to 0 when missing or not numeric.
        int recordId = object.optInt("classid");
        ActionManager actionManager = ActionManager.getInstance(context);
        actionManager.setData(object);
        actionManager.setRecordClassId(recordId);
        actionManager.startVideoAction();
    }

    /**
     * Stores the phone in the config builder and registers for push before handing the arguments
     * to the login action. The callback name is not used.
     */
    public void startLiveLogin(JSONObject object, String callBackName) {
        String account = object.optString("phone");
        AppWapLinkConfig.getInstance().getBuilder().setPhone(account);
        Application application = (Application) context.getApplicationContext();
        registerXGPush2LoginSDK(application);

        ActionManager actionManager = ActionManager.getInstance(context);
        actionManager.setLoginData(object);
        actionManager.startLoginAction();
    }

    /**
     * 注册信鸽推送
     */
    private void registerXGPush2LoginSDK(Application application) {
        // The registration account is read from getShareUrl(); registration is skipped when that
        // value is null or empty.
        String XGPushRegAccount = AppWapLinkConfig.getInstance().getShareUrl();

        InterHosLogUtils.logMain("XGPushRegAccount = " + XGPushRegAccount);
        if (XGPushRegAccount == null || "".equals(XGPushRegAccount))
            return;
        XGPushConfig.enableDebug(application, false);
        // Both outcomes are only logged; the login flow started by the caller does not wait for
        // either.
        XGPushManager.registerPush(application, XGPushRegAccount, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                InterHosLogUtils.logMain("+++ register push sucess. token:" + data + "flag" + flag);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                InterHosLogUtils.logMain("+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
            }
        });
    }

    /**
     * 登录IM
     */
    public void loginIM(final JSONObject jsonObject, String callbackName) {
        // Hands the whole argument object to the messaging manager, which configures itself from
        // it before starting a chat.
        IMManager imManager = IMManager.create(context);
        imManager.configureFromJson(jsonObject);
        imManager.startChat();
    }

    /*健康在线*/
    public void openHealthForce(JSONObject object, String callbackName) {
        InterHosLogUtils.logMain(!(object instanceof JSONObject) ? object.toString() : JSONObjectInstrumentation.toString((JSONObject) object));
        // Passes the five values as string extras, each an empty string when its key is missing.
        // The launch uses BARCODE_REQUEST_CODE and needs a WapLinkMainActivity context.
        Intent intent = new Intent(context, HealthForceActivity.class);
        intent.putExtra("apiUrl", object.optString("apiUrl"));
        intent.putExtra("hosId", object.optString("hosId"));
        intent.putExtra("idCard", object.optString("idcard"));
        intent.putExtra("patientId", object.optString("patientId"));
        intent.putExtra("token", object.optString("token"));
        ((WapLinkMainActivity) context).startActivityForResult(intent, BARCODE_REQUEST_CODE);
    }

    /*设置首页URL*/
    public void setWebHomeUrl(JSONObject object, String callbackName) {
        // Rejects an empty URL and the text "null", which optString can return for a JSON null
        // value. The URL is applied only when the context is a WapLinkMainActivity; otherwise the
        // call does nothing.
        String url = object.optString("homeUrl");
        if (!"".equals(url) && url != null && !"null".equals(url)) {
            if (context != null && context instanceof WapLinkMainActivity) {
                WapLinkMainActivity activity = (WapLinkMainActivity) context;
                activity.setHomeUrl(url);
            }
        }
    }

    /*选择就诊人*/
    public void choosePatient(JSONObject jsonObject, String callbackName) {
        // Returns the chosen name and phone to the calling activity with result code 1000, then
        // finishes the current activity.
        InterHosLogUtils.logMain("PluginChoosePatientArgus -->" + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString((JSONObject) jsonObject)));
        String name = jsonObject.optString("name");
        String phone = jsonObject.optString("phone");

        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        ((Activity) context).setResult(1000, intent);
        ((Activity) context).finish();
    }

    /*结束activity*/
    public void finishWeb(JSONObject jsonObject, String callbackName) {
        // Logs the arguments, then closes the hosting activity without sending a callback.
        InterHosLogUtils.logMain("PluginFinishWeb -->" + (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString((JSONObject) jsonObject)));
        ((Activity) context).finish();
    }

    /*保存图片*/
    public void saveImage(JSONObject jsonObject, String callbackName) {
        // A missing imageUrl is passed on as an empty string.
        String url = jsonObject.optString("imageUrl");
        BitmapUtils.saveImageFromUrl(context, url);
    }

    /**
     * 返回首页
     */
    public void openHomeActivity(String callbackName) {
        // CLEAR_TOP together with SINGLE_TOP brings an existing home activity forward and closes
        // the activities above it. The current activity is then finished. Nothing happens when no
        // home class name is configured.
        if (homeActivityName != null && !"".equals(homeActivityName)) {
            Intent intent = new Intent();
            intent.setClassName(context, homeActivityName);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }

    /**
     * 调起拨打电话
     */
    public void callTel(JSONObject jsonObject, String callbackName) {
        Intent intent;
        // From API 23, CALL_PHONE must be granted at run time. Without it only a toast is shown,
        // and no permission request is made. Below 23 the call starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasCallPhonePermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CALL_PHONE);
            if (hasCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + jsonObject.optString("tel")));
                ((Activity) context).startActivity(intent);
            } else {
                Toast.makeText(context, R.string.interhos_permission_call, Toast.LENGTH_SHORT).show();
            }
        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + jsonObject.optString("tel")));
            ((Activity) context).startActivity(intent);
        }
    }

    /**
     * 支付宝支付
     */
    public void payByAliPay(JSONObject jsonObject, final String callbackName) {
        // The callback name is stored statically, and the pay code is passed to the shared
        // PackBackUtils, which reports the result to the page.
        WebJSUtils.callbackName = callbackName;
        String sign = jsonObject.optString("sign");
        ALiPayUtils.pay((Activity) context, sign, new PayFinishCallBack() {
            @Override
            public void onPayFinish(int payCode) {
                getPackBackUtils().sendResponseCode(payCode);
            }
        });
    }

    /**
     * 微信支付
     */
    public void payByWeChat(JSONObject jsonObject, final String callbackName) {
        WebJSUtils.callbackName = callbackName;
        // The model is built from the JSON first. Any field it leaves null or empty is then read
        // from the key named in its branch, and a missing key leaves an empty string. For example,
        // an empty prepayId is filled from "prepay_id".
        WXPayModel model = new WXPayModel(jsonObject);

        if (model.appId == null || "".equals(model.appId)) {
            model.appId = jsonObject.optString("appId");
        }

        if (model.nonceStr == null || "".equals(model.nonceStr)) {
            model.nonceStr = jsonObject.optString("nonceStr");
        }

        if (model.partnerId == null || "".equals(model.partnerId)) {
            model.partnerId = jsonObject.optString("partnerid");
        }

        if (model.prepayId == null || "".equals(model.prepayId)) {
            model.prepayId = jsonObject.optString("prepay_id");
        }

        if (model.packageValue == null || "".equals(model.packageValue)) {
            model.packageValue = jsonObject.optString("package");
        }

        if (model.timeStamp == null || "".equals(model.timeStamp)) {
            model.timeStamp = jsonObject.optString("timeStamp");
        }

        if (model.paySign == null || "".equals(model.paySign)) {
            model.paySign = jsonObject.optString("paySign");
        }
        // Keeps the final app id statically once all fallbacks have been applied.
        appId = model.appId;
        WeiXinPayUtils.pay((Activity) context, model, new PayFinishCallBack() {
            @Override
            public void onPayFinish(int payCode) {
                getPackBackUtils().sendResponseCode(payCode);
            }
        });
    }

    /**
     * Returns the instance created by the most recent constructor call, or null if none has been
     * built.
     */
    public static PackBackUtils getPackBackUtils() {
        return packBackUtils;
    }

    /**
     * 分享
     */
    public void shareContent(JSONObject jsonObject, String callbackName) {
        // The app name and launcher icon are used as the share title and image. Both listener
        // methods are empty, so the page never hears the outcome.
        String shareText = jsonObject.optString("shareText");
        String shareUrl = jsonObject.optString("shareUrl");
        ShareDialog dialog = new ShareDialog((Activity) context);
        dialog.setShareContent(context.getString(R.string.app_name), shareText, shareUrl, R.drawable.ic_launcher);
        dialog.setShareListener(new ShareListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

            }

            @Override
            public void onStart() {

            }
        });
        dialog.show();
    }

    public void getUserOpenId(String callbackName) {

    }

    /**
     * Requires a WapLinkMainActivity context; an absent url key is passed on as an empty string.
     */
    public void jumpUrl(JSONObject jsonObject, String callbackName) {
        ((WapLinkMainActivity) context).setPendingUrl(jsonObject.optString("url"));
    }

    /**
     * "share" sets status 51 and "more" sets 52, each with the callback name; any other type
     * leaves the bar unchanged.
     */
    public void showRightBar(JSONObject jsonObject, String callbackname) {
        WapLinkMainActivity mainActivity = (WapLinkMainActivity) context;
        String oper = jsonObject.optString("type");
        if ("share".equals(oper)) {
            mainActivity.setRightStatus(51, callbackname);
        } else if ("more".equals(oper)) {
            mainActivity.setRightStatus(52, callbackname);
        }
    }

    /**
     * Always calls the page function named getJson.
     */
    public void returnJsonToWeb(JSONObject data) {
        callJsFunction("getJson", data);
    }

    /**
     * Posted through the handler, so the WebView is touched on the handler's thread. Nothing is
     * sent when the name is blank or the result is null or empty. The JSON text becomes an object
     * literal in the call, so "cb" with {"R":"200"} loads javascript:cb({"R":"200"}).
     */
    public void callJsFunction(final String functionName, final JSONObject result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (functionName != null && functionName.trim().length() > 0) {
                    if (result != null && result.length() > 0) {
                        webView.loadUrl("javascript:" + functionName + "(" + String.valueOf(result) + ")");
                        InterHosLogUtils.logMain(TAG + " : javascript:" + functionName + "(" + String.valueOf(result) + ")");
                    }
                }
            }
        });
    }

    /**
     * Pads only single-character results, so 5 becomes "05" while 12 stays "12".
     */
    private String padTwoDigits(int pNum) {
        String num = "" + pNum;
        if (num.length() == 1) {
            return "0" + num;
        } else {
            return num;
        }
    }

}
