/*
 * Default handler for parse errors, built the same way as the network-error handler. It shows the
 * llyt_empty view and creates a HttpExceptionView with a retry callback, or falls back to a short
 * outline toast when the layout has no such view.
 */
package com.lanbevo.lanrelor.httpclient.inter;

import android.app.Activity;
import android.view.View;

import com.lanbevo.lanrelor.httpclient.R;
import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;
import com.lanbevo.lanrelor.httpclient.request.AppHttpPagerRequest;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.httpclient.widget.HttpExceptionView;

public class DefaultRequestParseException implements RequestParseException {

    @Override public void handleParseException(Activity activity, final AbsAppHttpRequest request) {
        // Looked up in the activity's current layout, so the retry view appears only when a view
        // with exactly this id is present.
        final View emptyView = activity.findViewById(R.id.llyt_empty);
        if(emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            new HttpExceptionView(activity, new HttpExceptionView.HttpExceptionInterface() {
                @Override public void onRetry() {
                    // Pager requests reload through retryLoad; others are sent again.
                    if(request instanceof AppHttpPagerRequest)
                        ((AppHttpPagerRequest) request).retryLoad();
                    else
                        request.onRequestStart();
                    emptyView.setVisibility(View.GONE);
                }
            });
        } else {
            Toaster.showShort(activity, R.string.http_outline);
        }
    }
}
