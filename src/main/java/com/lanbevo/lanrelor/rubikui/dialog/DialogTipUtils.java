/*
 * Builds and shows a centered one-button tip dialog as soon as an instance is constructed. Each of
 * the three constructors stores the listener, fills in a default title or button label from
 * resources where one is missing, and calls show. The submit button calls onConfirm and then
 * dismisses, and the close icon only dismisses. This dialog stays cancelable by back press,
 * because show never turns that off.
 */
package com.lanbevo.lanrelor.rubikui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.rubikui.R;

public final class DialogTipUtils {

	/**
	 * Replaced on each show call. The click handlers read this field when clicked.
	 */
	private Dialog dialog;
	private DialogTipListener listener;

	// 提示无标题的dialog
	public DialogTipUtils(final Context context, String message, DialogTipListener listener) {
		this.listener = listener;
		show(context, context.getString(R.string.dialog_title), message, context.getString(R.string.dialog_ok));
	}

	/**
	 * Takes the button label as a ready string.
	 */
	public DialogTipUtils(final Context context, final String title,
			final String message, 
			final String sureText, final DialogTipListener listener) {
		this.listener = listener;
		show(context, title, message, sureText);
	}

	public DialogTipUtils(final Context context, final String title,
			final String message,
			final DialogTipListener listener) {
		this.listener = listener;
		show(context, title, message, context.getString(R.string.dialog_ok));
	}

	public void show(final Context context, 
			String title,String message, 
			String sureText
			) {
		dialog = new Dialog(context, R.style.SpinnerDialog);
		View v = LayoutInflater.from(context).inflate(
				R.layout.dialog_tip_title, null);
		// context must be an Activity, because the screen metrics come from its window manager.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 80% of the screen width, truncated: a 720 px wide display gives 576 px.
		int width = (int) (dm.widthPixels * 0.8);
		dialog.setContentView(v, new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(params);
		TextView msg = (TextView) v.findViewById(R.id.tv_msg);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		Button btnSubmit = (Button) v.findViewById(R.id.btn_submit);
		btnSubmit.setText(sureText);

		msg.setMovementMethod(ScrollingMovementMethod.getInstance());
		// 默认的dialog的标题 就是一个提示
		if (title != null && !"".equals(title.trim())) {
			// Null or blank titles skip this step and keep the layout's title text.
			tv_title.setText(title);
		}
		msg.setText(message);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view, DialogTipUtils.class);
				// onConfirm runs before dismiss, while the dialog is still showing.
				listener.onConfirm();
				dialog.dismiss();
			}
		});
		// Closes without calling the listener.
		v.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						CrashTrail.getInstance().onClickEventEnter(view, DialogTipUtils.class);
						dialog.dismiss();
					}
				});
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Called only from the submit button. Closing through the icon or by back press does not call
	 * it.
	 */
	public interface DialogTipListener {
		void onConfirm();
	}
}
