/*
 * Fills an activity's empty-state image and text with given resources, or with a default
 * data-empty icon and message. Both methods return this so calls can be chained.
 */
package com.lanbevo.lanrelor.httpclient.widget;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.lanrelor.httpclient.R;

public class DateEmptyView {

	private ImageView emptyImage;
	private TextView emptyText;

	public DateEmptyView showDefault(Activity activity) {
		show(activity, R.drawable.ico_http_data_empty,
				R.string.http_data_empty);
		return this;
	}

	public DateEmptyView show(Activity activity, int drawableId, int textId) {
		bindAndShow(activity, drawableId, textId);
		return this;
	}

	/**
	 * The views are looked up again on each call, so the activity's current layout must already
	 * contain both tv_date_empty and iv_date_empty.
	 */
	private void bindAndShow(Activity activity, int drawableId, int textId) {
		emptyText = (TextView) activity.findViewById(R.id.tv_date_empty);
		emptyImage = (ImageView) activity.findViewById(R.id.iv_date_empty);
		emptyImage.setImageResource(drawableId);
		emptyText.setText(textId);
	}
}
