/*
 * Default handler for network errors. If the activity's layout has the llyt_empty view, it is
 * shown and a HttpExceptionView is created with the activity and a retry callback; otherwise a
 * short outline toast is shown.
 */
package com.lanbevo.lanrelor.httpclient.inter;

import android.app.Activity;
import android.view.View;

import com.lanbevo.lanrelor.httpclient.R;
import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.httpclient.widget.HttpExceptionView;

public class DefaultRequestHttpException implements RequestHttpException {

    @Override public void handleHttpException(Activity activity, final AbsAppHttpRequest request) {
        final View emptyView = activity.findViewById(R.id.llyt_empty);
        if(emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            new HttpExceptionView(activity, new HttpExceptionView.HttpExceptionInterface() {
                // Retry sends the same request again from its start hook and then hides the empty
                // view.
                @Override public void onRetry() {
                    request.onRequestStart();
                    emptyView.setVisibility(View.GONE);
                }
            });
        } else {
            Toaster.showShort(activity, R.string.http_outline);
        }
    }

}
