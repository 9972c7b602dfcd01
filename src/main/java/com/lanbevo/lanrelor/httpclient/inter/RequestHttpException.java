/*
 * Strategy for reacting, inside an activity, to a network failure of a request.
 */
package com.lanbevo.lanrelor.httpclient.inter;

import android.app.Activity;

import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;

public interface RequestHttpException {
    void handleHttpException(Activity activity, AbsAppHttpRequest appHttpRequest);
}
