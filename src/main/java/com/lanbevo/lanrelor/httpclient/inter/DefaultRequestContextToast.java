/*
 * Default RequestContextToast that shows only the first message string as a short toast, skipping
 * a null context or an empty first message; the code is ignored.
 */
package com.lanbevo.lanrelor.httpclient.inter;

import android.content.Context;
import android.text.TextUtils;

import com.lanbevo.lanrelor.httpclient.utils.Toaster;

public class DefaultRequestContextToast implements RequestContextToast {

    @Override public void showMessage(Context context, int code, String... message) {
        if(context == null || TextUtils.isEmpty(message[0])) return;
        Toaster.showShort(context,message[0]);
    }
}
