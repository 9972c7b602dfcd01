/*
 * A TextView that plays an animation loaded from a resource, R.anim.loading unless the
 * progressAnim attribute names another, and can take a font named by progressFont through the
 * shared typeface cache. The animation starts on attach to a window and when the view becomes
 * visible, and it is cancelled on detach or when the view is hidden. The animating flag links
 * these paths to onDraw, which restarts the cached animation whenever the flag is false.
 */
package com.lanbevo.lanrelor.httpclient.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.lanbevo.lanrelor.httpclient.R;

public class ProgressTextView extends TextView{

	private Animation animation;
	private LinearInterpolator interpolator;
	private int animResId = R.anim.loading;

	private boolean attached;
	private boolean animating;

	public ProgressTextView(Context context) {
		super(context);
		applyAttributes(context, null, 0);
	}

	public ProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs, 0);
	}

	public ProgressTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs, defStyle);
	}

	private void applyAttributes(Context context, AttributeSet attrs,
			int defStyle) {

		if (attrs != null) {
			// Without attributes, animResId keeps its R.anim.loading default.
			TypedArray values = context.getTheme().obtainStyledAttributes(
					attrs, R.styleable.ProgressTextView, R.attr.progressFont,
					R.style.ProgressTextView);

			try {

				animResId = values.getResourceId(
						R.styleable.ProgressTextView_progressAnim,
						R.anim.loading);

				// The font name is resolved as an asset under fonts/. When loading fails, the null
				// typeface leaves the default font in place.
				String fontName = values
						.getString(R.styleable.ProgressTextView_progressFont);
				if (fontName != null) {
					Typeface typeface = ProgressTypefaceManager.getTypeface(
							context, fontName);
					if (typeface != null)
						setTypeface(typeface);
				}

			} finally {
				values.recycle();
			}
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}

	@Override
	public void setVisibility(int visibility) {

		// Skipping same-value calls keeps repeated setVisibility calls from restarting or
		// cancelling the animation.
		if (getVisibility() != visibility) {
			super.setVisibility(visibility);

			if (visibility == View.GONE || visibility == View.INVISIBLE) {
				stopAnimation();
			} else {
				startAnimation();
			}
		}
	}

	private void startAnimation() {
		// Returning early means a view attached while hidden creates no animation until it is made
		// visible.
		if (getVisibility() != View.VISIBLE)
			return;

		if (interpolator == null)
			interpolator = new LinearInterpolator();

		// The first call loads the animation and attaches it with setAnimation. Later calls
		// restart that same instance.
		if (animation == null) {
			animation = AnimationUtils.loadAnimation(getContext(), animResId);
			animation.setInterpolator(interpolator);
			setAnimation(animation);
		} else {
			animation.start();
		}

		animating = true;
	}

	/**
	 * The instance is cancelled but kept, so the next startAnimation reuses it instead of
	 * reloading it.
	 */
	private void stopAnimation() {
		animating = false;
		if (animation != null) {
			animation.cancel();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// Once stopAnimation has cleared the flag, every redraw calls start on the cached
		// animation again.
		if (!animating) {
			animation.start();
		}
	}
}
