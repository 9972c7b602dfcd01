/*
 * Binds a header bar's title, left and right FontImage buttons and right text label, looked up
 * either in the activity's content or in a given root view, and exposes chainable setters for
 * them. With either constructor, the left button finishes the activity passed in. The ids must be
 * present in whichever source is searched, since the setters dereference the looked-up views.
 */
package com.lanrelor.monkey.rubikapp.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.rubikui.fonts.ui.FontImage;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.rubikapp.R;

public class SBHeaderView {

	private final Activity activity;

	private LinearLayout headerLayout;
	private FontImage leftButton;
	private TextView titleView;
	private TextView rightText;
	private FontImage rightButton;

	public SBHeaderView(Activity act) {
		activity = act;
		initViews(act);
	}

	/**
	 * Searches root for the header ids instead of the activity, but the back button still finishes
	 * act.
	 */
	public SBHeaderView(Activity act, View root) {
		activity = act;
		initViews(root);
	}

	private void initViews(Activity activity) {
		headerLayout = (LinearLayout) activity.findViewById(R.id.llyt_header);
		leftButton = (FontImage) activity.findViewById(R.id.ftiv_left_small);
		titleView = (TextView) activity.findViewById(R.id.tv_header_title);
		rightButton = (FontImage) activity.findViewById(R.id.ftiv_right_small);
		rightText = (TextView) activity.findViewById(R.id.tv_right);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, SBHeaderView.class);
				SBHeaderView.this.activity.finish();
			}
		});
	}

	private void initViews(View view) {
		headerLayout = (LinearLayout) view.findViewById(R.id.llyt_header);
		leftButton = (FontImage) view.findViewById(R.id.ftiv_left_small);
		titleView = (TextView) view.findViewById(R.id.tv_header_title);
		rightButton = (FontImage) view.findViewById(R.id.ftiv_right_small);
		rightText = (TextView) view.findViewById(R.id.tv_right);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, SBHeaderView.class);
				// Finishes the activity field, not the view's own context.
				activity.finish();
			}
		});
	}

	public SBHeaderView setTitle(int res) {
		titleView.setText(res);
		return this;
	}

	public SBHeaderView setTitle(CharSequence value) {
		titleView.setText(value);
		return this;
	}

	public SBHeaderView setLeftInvisible(boolean invisible) {
		ViewUtils.setInvisible(leftButton, invisible);
		return this;
	}

	public SBHeaderView setRightInvisible(boolean invisible) {
		ViewUtils.setInvisible(rightButton, invisible);
		return this;
	}

	/**
	 * Takes a string resource id, sets it as the icon's text and makes the icon not gone.
	 */
	public SBHeaderView setRightIconText(int text) {
		rightButton.setText(text);
		ViewUtils.setGone(rightButton, false);
		return this;
	}

	/**
	 * Shows the right text label; the right icon's visibility is not changed here.
	 */
	public SBHeaderView setRightText(int text) {
		rightText.setText(text);
		ViewUtils.setGone(rightText, false);
		return this;
	}

}
