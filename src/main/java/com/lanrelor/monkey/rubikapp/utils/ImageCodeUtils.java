/*
 * Shows a dialog with an image verification code and checks what the user types against the
 * server. Call showImageCodeDialog first: it builds the dialog and stores the activity, code type
 * and listener that later calls read. loadImageCode then requests the image URL, loads it into the
 * dialog and shows it. When the user finishes typing, the dialog calls back into
 * validateImageCode. A result code of 0 dismisses the dialog and notifies the listener, and a code
 * of -1 shows the server message together with a fresh image.
 */
package com.lanrelor.monkey.rubikapp.utils;

import android.app.Activity;

import com.lanbevo.lanrelor.httpclient.builder.RequestBuilder;
import com.lanbevo.lanrelor.httpclient.inter.RequestFinish;
import com.lanbevo.lanrelor.httpclient.inter.RequestHttpException;
import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.user.model.ImageCodeValidModel;
import com.lanrelor.monkey.rubikapp.widget.DialogImageCode;
import com.lanrelor.monkey.rubikapp.widget.ImageCodeView;

import org.json.JSONObject;

public class ImageCodeUtils {
    /**
     * Set only by loadImageCode and sent with both requests, so a reload reuses the phone from the
     * last load.
     */
    String phone;
    String codeType;
    ImageCodeListener listener;
    /**
     * Created in showImageCodeDialog; loadImageCode dereferences it, so calling it first throws a
     * NullPointerException.
     */
    DialogImageCode dialog;
    Activity activity;

    /**
     * 显示验证码弹框
     *
     * @param activity 当前Activity
     * @param codeType 验证码业务类型
     * @param listener 验证验证码回调
     */
    public void showImageCodeDialog(Activity activity, String codeType, ImageCodeListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.codeType = codeType;
        dialog = new DialogImageCode(activity, new DialogImageCode.DialogImageCodeListener() {
            @Override
            public void onInputFinished(String text, ImageCodeView imageCodeView) {
                validateImageCode(text, imageCodeView);
            }

            @Override
            public void onReload() {
                // Uses the stored phone field, which is still null if no load has run yet.
                loadImageCode(phone);
            }
        });
    }

    /**
     * 加载验证码图片，并展示验证码弹框
     *
     * @param phone 手机号
     */
    public void loadImageCode(String phone) {
        this.phone = phone;
        // Clears any error text left from an earlier failed validation before the new image
        // arrives.
        dialog.showMessage(false, "");
        new RequestBuilder(activity).setApi("U001026").putParam("phone", this.phone).putParam("type", codeType).setParser(new RequestBuilder.RequestParse() {
            @Override
            public Object parse(JSONObject jsonObject) {
                return extractValidateUrl(jsonObject);
            }

            public String extractValidateUrl(JSONObject json) {
                // optString yields an empty string rather than throwing when the key is absent.
                return json.optString("validate_code_url");
            }
        }).setCallback(new RequestFinish<String>() {
            @Override
            public void onFinish(String url) {
                // The dialog is shown only from this success callback, so it stays hidden if the
                // request fails.
                dialog.loadImage(url);
                //show dialog
                dialog.getDialog().show();
            }
        }).loadNextPage();
    }

    /**
     * Sends the stored phone, the typed code and the code type, then clears the input however the
     * request ends.
     */
    private void validateImageCode(String text, final ImageCodeView imageCodeView) {
        new RequestBuilder(activity).setApi("U001027").putParam("phone", phone).putParam("code", text).putParam("type", codeType).setParser(new RequestBuilder.RequestParse() {
            @Override
            public Object parse(JSONObject jsonObject) {
                JSONObject result = jsonObject.optJSONObject("validate_code_model");
                return new ImageCodeValidModel(result);
            }
        }).setExceptionHandler(new RequestHttpException() {
            @Override
            public void handleHttpException(Activity activity, AbsAppHttpRequest absAppHttpRequest) {
                // On a network failure the dialog stays open with an empty input, and a toast is
                // shown.
                imageCodeView.clearPassword();
                Toaster.showShort(activity, R.string.http_outline);
            }
        }).setCallback(new RequestFinish<ImageCodeValidModel>() {
            @Override
            public void onFinish(ImageCodeValidModel s) {
                imageCodeView.clearPassword();
                // Code 0 is success. A null result, or any code other than 0 or -1, only clears
                // the input.
                if (null != s && s.code == 0) {
                    dialog.showMessage(false, "");
                    dialog.getDialog().dismiss();
                    listener.onCodeValidated();
                } else if (null != s && s.code == -1) {
                    dialog.showMessage(true, s.msg);
                    // On code -1 the model's data field is used as the URL of the replacement
                    // image.
                    dialog.loadImage(s.data);
                }
            }
        }).loadNextPage();
    }

    /**
     * The only callback from this class; it fires once the code has been accepted.
     */
    public interface ImageCodeListener {
        void onCodeValidated();
    }
}
