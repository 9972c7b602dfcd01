/*
 * Though it extends View, its use is to wire a retry button with id btn_empty, found in an
 * activity or in a given view, to a callback. Each click is first reported to CrashTrail and then
 * forwarded to the listener's onRetry. If no such button is found, nothing is bound and retries
 * never fire.
 */
package com.lanbevo.lanrelor.httpclient.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.httpclient.R;

public class HttpExceptionView extends View {

	/**
	 * Read only inside the click handlers, so it must be non-null by the time the button is
	 * pressed.
	 */
	HttpExceptionInterface listener;
	private Button retryButton;

	public interface HttpExceptionInterface {
		void onRetry();
	}

	public HttpExceptionView(Activity activity,
			HttpExceptionInterface listener) {
		super(activity);
		this.listener = listener;
		bindRetryButton(activity);

	}

	/**
	 * Searches within the given view rather than the activity's content, for buttons in separately
	 * inflated layouts.
	 */
	public HttpExceptionView(Activity activity, View view,
			HttpExceptionInterface listener) {
		super(activity);
		this.listener = listener;
		bindRetryButton(view);
	}

	private void bindRetryButton(Activity activity) {
		retryButton = (Button) activity.findViewById(R.id.btn_empty);
		if (retryButton != null) {
			retryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, HttpExceptionView.class);
					listener.onRetry();
				}
			});
		}
	}

	private void bindRetryButton(View view) {
		retryButton = (Button) view.findViewById(R.id.btn_empty);
		if (retryButton != null) {
			retryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, HttpExceptionView.class);
					listener.onRetry();
				}
			});
		}
	}
}
