/*
 * Bridge handler that shows or hides a spinning loading overlay at the page's request. A "show"
 * action displays the overlay and schedules a timeout message that hides it again. A "dismiss"
 * action hides it and cancels that message. The overlay is built once and reused, and no callback
 * ever goes back to the page.
 */
package cn.lanrelor.monkey.waplink.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.lanrelor.monkey.waplink.MonkeyWebActivity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lanrelor.monkey.hybird.jsapi.AbsMonkeyWidget;
import com.lanrelor.monkey.hybird.jsapi.MonkeyMessage;
import com.lanrelor.monkey.hybird.view.MonkeyWebViewCore;

public class DialogLoadingWidget extends AbsMonkeyWidget<Activity, Fragment> {
    private KProgressHUD progressHud;

    private Handler handler;

    /**
     * Message code that marks the timeout in the handler queue, so removeMessages cancels exactly
     * this message.
     */
    private static final int TIMEOUT_WHAT = 101010;

    public DialogLoadingWidget(MonkeyWebActivity activity) {
        super(activity);
        // Bound to the looper of the thread that builds the widget, so the timeout dismissal runs
        // on that thread.
        handler = new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what == TIMEOUT_WHAT) {
                    dismiss();
                }
                return true;
            }
        });
    }

    @Override
    public String funName() {
        return "PluginLoadingDialogArrayArgu";
    }

    @Override
    public boolean realHandle(MonkeyWebViewCore monkeyWebViewCore, MonkeyMessage monkeyMessage) {
        // Any other action, including a missing one, does nothing, but the message is still
        // reported as handled.
        if(TextUtils.equals(monkeyMessage.optString("action"), "show")) {
            show(hostActivity);
            // 超时后自动关闭
            handler.sendEmptyMessageDelayed(TIMEOUT_WHAT, 10000);
        } else if(TextUtils.equals(monkeyMessage.optString("action"), "dismiss")) {
            dismiss();
            handler.removeMessages(TIMEOUT_WHAT);
        }

        return true;
    }

    @Override
    public void dealCallBack(String s) {
        // 不向页面回调
    }

    public void show (Context context) {
        // Built lazily on the first show with the context passed then, and kept for every later
        // call.
        if (progressHud == null) {
            progressHud = KProgressHUD.a(context)
                    .a(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .a("    加载中...    ")
                    .a(false);
        }
        progressHud.a();
    }

    public void dismiss () {
        // Skipped while the host activity is finishing, including when a late timeout arrives at
        // that point.
        if (progressHud != null && !hostActivity.isFinishing())
            progressHud.c();
    }
}
