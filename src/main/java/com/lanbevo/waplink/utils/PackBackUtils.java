package com.lanbevo.waplink.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a payment's result code back to the page, under the callback of its pay call
 * (WebJSUtils.callbackName): {R: "200", code}.
 */
public class PackBackUtils {

    private final WebJSUtils webJSUtils;

    public PackBackUtils(WebJSUtils webJSUtils) {
        this.webJSUtils = webJSUtils;
    }

    public void sendResponseCode(int code) {
        JSONObject result = new JSONObject();
        try {
            result.put("R", "200");
            result.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback name is static and shared, so the result goes to whichever pay call set it
        // last. R is a string, code a number.
        webJSUtils.callJsFunction(WebJSUtils.callbackName, result);
    }
}
