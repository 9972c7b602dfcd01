package com.lanbevo.waplink.a;

import android.app.Dialog;

import com.lanbevo.waplink.utils.WebJSUtils;

import org.json.JSONObject;

/**
 * The app's own dialogs for a page's calls; a method that returns null leaves the call to the
 * bridge's default dialog.
 */
public interface WebJSUIListener {

    /**
     * Each method gets the bridge and the page's callback name, so a custom dialog can answer the
     * page itself.
     */
    Dialog createLoadingDialog(WebJSUtils webJSUtils, String callbackName);

    Dialog createAlertDialog(WebJSUtils webJSUtils, String callbackName, JSONObject params);

    Dialog createSelectBoxDialog(WebJSUtils webJSUtils, String callbackName, JSONObject params);

    Dialog createDatePickerDialog(WebJSUtils webJSUtils, String callbackName);

    Dialog createTimePickerDialog(WebJSUtils webJSUtils, String callbackName);
}
