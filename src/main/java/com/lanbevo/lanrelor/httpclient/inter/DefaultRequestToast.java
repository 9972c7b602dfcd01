/*
 * Default RequestToast that shows the first message as a short toast unless the activity is null
 * or that message is empty; the status is ignored.
 */
package com.lanbevo.lanrelor.httpclient.inter;

import android.app.Activity;
import android.text.TextUtils;

import com.lanbevo.lanrelor.httpclient.utils.Toaster;

public class DefaultRequestToast implements RequestToast {


    @Override
    public void showToast(Activity activity, int status, String... message) {
        if(activity == null || TextUtils.isEmpty(message[0])) return;
        Toaster.showShort(activity,message[0]);
    }

}
