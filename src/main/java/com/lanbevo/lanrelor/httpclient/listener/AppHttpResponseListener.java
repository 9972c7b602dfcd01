/*
 * Read-only view of one response: status, raw text, parsed JSON, message and code.
 */
package com.lanbevo.lanrelor.httpclient.listener;

import org.json.JSONObject;

public interface AppHttpResponseListener {

    public int getStatus();

    public String getRawText();

    public JSONObject getJsonData();

    public String getMessage();

    public int getCode();

}
