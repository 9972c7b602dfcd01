/*
 * Makes a RubikWebView measure to its full content height inside a scrolling parent, overriding
 * only the height spec.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollRubikWebView extends RubikWebView {

	public ScrollRubikWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollRubikWebView(Context context) {
		super(context);
	}

	public ScrollRubikWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 计算RubikWebView的高度
    	int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
    			MeasureSpec.AT_MOST);
    	// An AT_MOST bound this large lets the children take their wanted height; shifting right
    	// by 2 keeps the size clear of the mode bits.
    	super.onMeasure(widthMeasureSpec, heightSpec);
	}

}
