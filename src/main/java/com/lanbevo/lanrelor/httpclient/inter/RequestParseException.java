/*
 * Strategy for reacting, inside an activity, to a parse failure of a response.
 */
package com.lanbevo.lanrelor.httpclient.inter;

import android.app.Activity;

import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;

public interface RequestParseException {
    void handleParseException(Activity activity, AbsAppHttpRequest appHttpRequest);
}
