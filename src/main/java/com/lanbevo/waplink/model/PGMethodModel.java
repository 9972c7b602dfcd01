package com.lanbevo.waplink.model;

import org.json.JSONObject;

/**
 * One plugin call of a page, decoded from a rubik-x: URL's JSON {method, params, plugin, callback}.
 * Missing keys read as empty, so that every call can be logged and dispatched.
 */
public class PGMethodModel {

    public String method;
    public JSONObject params;
    /**
     * Declared Object, but here it always holds a String; a missing key reads as "".
     */
    public Object plugin;
    public String callback;

    public PGMethodModel(JSONObject json) {
        method = json.optString("method");
        params = json.optJSONObject("params");
        if (params == null) {
            // params is never null, so handlers can read it directly.
            params = new JSONObject();
        }
        plugin = json.optString("plugin");
        callback = json.optString("callback");
    }
}
