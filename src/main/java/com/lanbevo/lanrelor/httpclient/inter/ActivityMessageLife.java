/*
 * Contract for a screen that supplies its layout id and delay, and receives JSON data and
 * destruction.
 */
package com.lanbevo.lanrelor.httpclient.inter;

import org.json.JSONObject;

public interface ActivityMessageLife {

    public int getLayoutResId();

    public long getDelayMillis();

    public void onJsonData(JSONObject jsonObject);

    public void onDestroyed();

}
