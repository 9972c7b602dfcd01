/*
 * Builds the chat screens' dialogs: a plain AlertDialog confirm box, a two-option question dialog,
 * and a message dialog that closes itself after a countdown. The convenience methods only load
 * string resources and delegate to createConfirmDialog or showCloseQuestionDialog. The two custom
 * dialogs inflate a layout into a Dialog with the EditDialog style, size it to 80% of the screen
 * width, center it and let an outside touch cancel it. Every method returns the dialog unshown, so
 * callers must call show(), and the countdown only begins then.
 */
package com.lanrelor.tencent.im.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanrelor.tencent.im.R;

/**
 * 弹出窗口工具类
 */
public class DialogUtil {

    /**
     * 创建确认框
     */
    public static Dialog showConfirmDialog(Context context,
                                           String message, DialogInterface.OnClickListener ok) {

        String title = context.getString(R.string.dialog_title);
        String cancleText = context.getString(R.string.dialog_cancle);
        String okText = context.getString(R.string.dialog_talk_btn_ok);
        // The title, cancel and OK labels come from resources; only the message and the OK
        // listener vary between callers.
        return createConfirmDialog(context, title, message, ok, cancleText, okText);
    }

    /**
     * 创建确认框
     */
    public static Dialog createConfirmDialog(Context context, String title,
                                              String message, DialogInterface.OnClickListener ok,
                                              String cancelText, String okText) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(message);
        // A null listener on the negative button means a click only dismisses the dialog, which
        // AlertDialog does for its buttons.
        if (cancelText != null)
            alert.setNegativeButton(cancelText, null);
        if (cancelText != null)
            alert.setPositiveButton(okText, ok);

        return alert.create();
    }

    /**
     * 显示询问咨询医生框
     *
     * @param commend 第一个选项的点击监听器
     */
    public static Dialog showTalkDoctorDialog(Activity context,
                                              View.OnClickListener commend) {
        String title = context.getString(R.string.dialog_talk_doctor_title);
        String type1 = context.getString(R.string.dialog_ok);
        String type2 = context.getString(R.string.dialog_talk_doctor_tip_1);
        // This method and showTalkCommendDialog use the same two option labels and differ only in
        // the title string.
        return showCloseQuestionDialog(context, title, type1, type2, commend);
    }

    /**
     * 显示推荐框
     *
     * @param commend 第一个选项的点击监听器
     */
    public static Dialog showTalkCommendDialog(Activity contxt,
                                               View.OnClickListener commend) {
        String title = contxt.getString(R.string.chat_talk_commend_tip_4);
        String type_1 = contxt.getString(R.string.dialog_ok);
        String type_2 = contxt.getString(R.string.dialog_talk_doctor_tip_1);
        return showCloseQuestionDialog(contxt, title, type_1, type_2, commend);
    }

    /**
     * 咨询医生或者是评价是否完毕框
     *
     * @param message  信息
     * @param type_1   类型一
     * @param type_2   类型二
     * @param listener 监听器
     */
    @SuppressLint("InflateParams")
    public static Dialog showCloseQuestionDialog(Activity context,
                                                  String message, final String type_1, final String type_2,
                                                  View.OnClickListener listener) {

        // An Activity is required rather than any Context because its window manager is used below
        // to measure the screen width.
        final Dialog dialog = new Dialog(context, R.style.EditDialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_chat_close_question, null);

        TextView closeMes = (TextView) view.findViewById(R.id.close_mes);
        closeMes.setText(message);

        TextView closeType_1 = (TextView) view.findViewById(R.id.close_type_1);
        closeType_1.setText(type_1);
        // The caller's listener gets no dismiss from here; to close the dialog it must dismiss the
        // returned Dialog itself.
        closeType_1.setOnClickListener(listener);

        TextView closeType_2 = (TextView) view.findViewById(R.id.close_type_2);
        closeType_2.setText(type_2);
        // The second option only closes the dialog and never reaches the caller's listener.
        closeType_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the view and this class to CrashTrail before dismissing, as both click
                // handlers here do.
                CrashTrail.getInstance().onClickEventEnter(v,DialogUtil.class);
                dialog.dismiss();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 80% of the display width in pixels, truncated: a 1080 px wide screen gives
        // 864 px, and the height wraps the content.
        int margin = (int) (dm.widthPixels * 0.8);

        dialog.setContentView(view, new LinearLayout.LayoutParams(margin,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        return dialog;
    }


    /**
     * 显示信息并在倒计时结束后关闭弹窗口，没有事件监听器
     *
     * @param message 要展示的信息
     */
    public static Dialog showCloseLaterDialog(Activity context, String message) {
        return showCloseLaterDialogWithListener(context, message, null);
    }


    /**
     * 显示信息并在倒计时结束后关闭弹窗口，有事件监听器
     *
     * @param message  message
     * @param listener 监听器，通过复写onClose方法来对应关闭事件
     */
    @SuppressLint("InflateParams")
    public static Dialog showCloseLaterDialogWithListener(
            Activity context, String message, final CloseLaterListener listener) {
        final Dialog dialog = new Dialog(context, R.style.EditDialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_chat_close_later, null);
        TextView mes = (TextView) view.findViewById(R.id.close_mes);
        mes.setText(message);
        final TextView messageTip = (TextView) view.findViewById(R.id.close_mes_tip);

        TextView type1 = (TextView) view.findViewById(R.id.close_type_1);
        // A one-element array lets the anonymous listeners share a mutable flag; it marks a close
        // by the button, which stops the countdown's finish from dismissing again and calling
        // onClose a second time.
        final boolean[] closed = {false};
        type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,DialogUtil.class);
                closed[0] = true;
                dialog.dismiss();
                if (listener != null){
                    listener.onClose();
                }
            }
        });

        // Six seconds with one-second ticks: the padded total is 6015 ms, so the tip shows 6 first
        // and then counts down each second.
        final CountDownHelper helper = new CountDownHelper(6, 1);
        helper.setOnFinishListener(new CountDownHelper.OnFinishListener() {
            @Override
            public void onTick2(long secondsUntilFinished) {
                // Writes the bare number, such as "5", into the tip view.
                messageTip.setText(secondsUntilFinished + "");

            }

            @Override
            public void onFinish2() {
                if (closed[0]) {
                    return;
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        // The countdown starts when the dialog is shown, not when it is built, so a dialog that is
        // never shown never counts down or calls onClose.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                helper.startCountDown();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int margin = (int) (dm.widthPixels * 0.8);

        dialog.setContentView(view, new LinearLayout.LayoutParams(margin,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // An outside touch cancels the dialog without setting closed, so the countdown keeps
        // running and onClose is still called when it ends.
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        return dialog;

    }


    /**
     * 自动结束窗口以后的监听器
     */
    public interface CloseLaterListener {
        /**
         * Called once per dialog, by the close button or by the countdown finishing, whichever
         * comes first.
         */
        public void onClose();
    }

}
