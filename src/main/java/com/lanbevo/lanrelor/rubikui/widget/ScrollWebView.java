/*
 * Makes a WebView measure as tall as its content when placed inside a scrolling container, leaving
 * the width spec untouched.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollWebView(Context context) {
		super(context);
	}

	public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 计算WebView的高度
    	int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
    			MeasureSpec.AT_MOST);
    	// Passing AT_MOST with a huge size, rather than the parent's spec, stops the view being
    	// clipped to the visible area.
    	super.onMeasure(widthMeasureSpec, heightSpec);
	}

}
