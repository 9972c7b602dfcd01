/*
 * Shows toasts built from a custom layout rather than the stock toast view. The short and long
 * overloads all funnel into showToast, and the resource-id variants resolve the string through the
 * application context first. A null context shows nothing.
 */
package com.lanbevo.lanrelor.httpclient.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbevo.lanrelor.httpclient.R;

public final class Toaster {

	/**
	 * The null check for this overload happens inside showToast.
	 */
	public static void showShort(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, int resId) {
		if (context != null) {
			showToast(context, context.getApplicationContext()
					.getString(resId), Toast.LENGTH_SHORT);
		}
	}

	public static void showLong(Context context, String text) {
		showToast(context, text, Toast.LENGTH_LONG);
	}

	public static void showLong(Context context, int resId) {
		if (context != null) {
			showToast(context, context.getApplicationContext()
					.getString(resId), Toast.LENGTH_LONG);
		}
	}

	public static void showToast(Context context, String text, int duration) {
		if (context != null) {
			View toastView = LayoutInflater.from(context.getApplicationContext())
					.inflate(R.layout.layout_http_toaster, null);
			TextView textView = (TextView) toastView
					.findViewById(R.id.tv_message);
			textView.setText(text);
			// The toast and its inflated view use the application context, so they are not bound
			// to the calling activity.
			Toast toast = new Toast(context.getApplicationContext());
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			// The y offset is a tenth of two thirds of the screen height, negated: on a 1920 px
			// tall screen, 1920 / 1.5 = 1280, times 0.1 = 128, giving -128.
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0,
					(int) -(metrics.heightPixels / 1.5 * 0.1));
			toast.setDuration(duration);
			toast.setView(toastView);
			toast.show();
		}
	}
}
