/*
 * Builds a dialog that ignores outside touches, hosts an ImageCodeView, loads the code image into
 * it and relays its events to a DialogImageCodeListener. Finished input goes to the listener with
 * the entered string and the view; reload asks the listener for a new image and hides the message;
 * close clears the entry and dismisses. The context must be an Activity, because its display
 * metrics size the dialog.
 */
package com.lanrelor.monkey.rubikapp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.lanrelor.monkey.rubikapp.R;

public class DialogImageCode {

    private ImageCodeView codeView;
    private Context context;

    private Dialog dialog;
    private DialogImageCodeListener listener;

    public Dialog getDialog() {
        return dialog;
    }

    public DialogImageCode(Context mContext, DialogImageCodeListener listener) {
        context = mContext;
        this.listener = listener;
        initDialog(mContext);
    }

    /**
     * 加载验证码
     *
     * @param url
     */
    public void loadImage(String url) {
        // A new time-based StringSignature on each call changes Glide's cache key, so a repeated
        // URL is fetched again instead of served from cache.
        Glide.with(context).load(url).dontAnimate().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(codeView.getImageView());
    }

    /**
     * 初始化dialog的显示
     *
     * @param mContext
     */
    public void initDialog(Context mContext) {
        dialog = new Dialog(mContext, R.style.ImageCodeDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_image_code, null);
        dialog.setCanceledOnTouchOutside(false);
        codeView = (ImageCodeView) view.findViewById(R.id.code_view);
        // The listener must be non-null, since each callback dereferences it.
        codeView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void onInputFinished() {
                listener.onInputFinished(codeView.getStrPassword(), codeView);
            }

            @Override
            public void onReload() {
                listener.onReload();
                showMessage(false, "");
            }

            @Override
            public void onClose() {
                codeView.clearPassword();
                dialog.dismiss();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Content width is the full screen width in pixels; height wraps the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams utl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(utl);
    }

    /**
     * 显示错误信息
     *
     * @param message
     */
    public void showMessage(Boolean showError, String message) {
        // A true showError makes the message visible; false hides it, as onReload does with an
        // empty message.
        codeView.setMessage(showError, message);
    }

    public interface DialogImageCodeListener {
        void onReload();

        void onInputFinished(String pass, ImageCodeView view);
    }
}
