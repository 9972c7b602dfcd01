/*
 * Builds and shows a centered two-button confirmation dialog as soon as an instance is
 * constructed. Each constructor stores the listener, resolves titles and labels from resources
 * where needed, and calls show. The confirm and cancel buttons call onConfirm or onCancel and then
 * dismiss, while the close icon dismisses without calling the listener. Every click is first
 * reported to CrashTrail. getDialog returns the Dialog from the most recent show call.
 */
package com.lanbevo.lanrelor.rubikui.dialog;

import android.annotation.SuppressLint;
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
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;

/**
 * 
 * 生成提示是否的dialog。
 */
public final class DialogConfirmUtils {
	/**
	 * Replaced on each show call. The click handlers read this field when clicked rather than
	 * keeping their own reference to the dialog.
	 */
	private Dialog dialog;
	/**
	 * Called by the confirm and cancel buttons when they are clicked, so it must be non-null by
	 * then.
	 */
	private DialogConfirmListener listener;

	@SuppressLint("InflateParams")
	public void showWithResources(Context context, int cancelId, int sureId, String message) {
		show(context, context.getString(R.string.dialog_title), message,
				context.getString(cancelId), context.getString(sureId), false);
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Uses the default title and the default cancel and OK labels.
	 */
	public DialogConfirmUtils(final Context context,
			 String message,DialogConfirmListener listener) {
		this.listener = listener;
		show(context, context.getString(R.string.dialog_title), message,
				context.getString(R.string.dialog_cancle),
				context.getString(R.string.dialog_ok), false);
	}

	public DialogConfirmUtils(final Context context,
			final String message, final int cancelId,final int sureId,
			final DialogConfirmListener listener) {
		this.listener = listener;
			show(context, context.getString(R.string.dialog_title), message,
					context.getString(cancelId),
					context.getString(sureId), false);
	}

	public DialogConfirmUtils(final Context context, final int titleId,
			final String message, final int cancelId,final int sureId,  
			final DialogConfirmListener listener) {
		this.listener = listener;
		show(context, context.getString(titleId), message,
				context.getString(cancelId),
				context.getString(sureId), false);
	}
	

	/**
	 * @param https 为 false 时隐藏关闭按钮，且对话框不可取消。
	 */
	public DialogConfirmUtils(final Context context, final String title,
			final String message, final int cancelId,final int sureId, final DialogConfirmListener listener,
			boolean https) {
		// The only constructor that lets the caller choose https; all the others pass false.
		this.listener = listener;
		show(context, title, message, context.getString(cancelId),
				context.getString(sureId), https);
	}

	public DialogConfirmUtils(final Context context, final String title,
			final String message, final int cancelId,final int sureId, 
			final DialogConfirmListener listener) {
		this.listener = listener;
		show(context, title, message, context.getString(cancelId),
				context.getString(sureId), false);
	}

	public DialogConfirmUtils(final Context context, final String title,
			final String message, final String cancelText,
			final String sureText, final DialogConfirmListener listener) {
		// Takes the button labels as ready strings instead of resource ids.
		this.listener = listener;
		show(context, title, message, cancelText,
				sureText, false);
	}

	@SuppressLint("InflateParams")
	public void show(final Context context, 
			String title,String message, 
			String cancelText, String sureText,boolean https
			) {
		dialog = new Dialog(context, R.style.SpinnerDialog);
		View v = LayoutInflater.from(context).inflate(
				R.layout.dialog_confirm, null);
		// context must be an Activity, because the screen metrics come from its window manager;
		// any other Context fails this cast.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// The width is 80% of the screen width, truncated, and the height wraps the content. For
		// example, a 1080 px wide display gives 864 px.
		int width = (int) (dm.widthPixels * 0.8);
		dialog.setContentView(v, new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Touches outside never close the dialog. Back-press cancelling stays enabled unless https
		// is false.
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(params);
		TextView msg = (TextView) v.findViewById(R.id.tv_msg);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
		Button btnConfirm = (Button) v.findViewById(R.id.btn_confirm);

		// Lets a long message scroll inside its text view.
		msg.setMovementMethod(ScrollingMovementMethod.getInstance());
		// 默认的dialog的标题 就是一个提示
		if (title.trim().length() > 0) {
			// Reached only when the title has non-whitespace characters. A blank title keeps the
			// layout's own text.
			tv_title.setText(title);
		}
		msg.setText(message);
		btnCancel.setText(cancelText);
		btnConfirm.setText(sureText);

		// With https false, the close icon is hidden and back press cannot cancel, so only the two
		// buttons close the dialog.
		if (!https) {
			ViewUtils.setGone(v.findViewById(R.id.iv_close), true);
			dialog.setCancelable(false);
		}

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view, DialogConfirmUtils.class);
				// The listener runs before dismiss, so the dialog is still showing while the
				// listener runs.
				listener.onConfirm();
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view, DialogConfirmUtils.class);
				listener.onCancel();
				dialog.dismiss();
			}
		});
		
		// Dismisses without notifying the listener, so neither onConfirm nor onCancel fires on
		// this path.
		v.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						CrashTrail.getInstance().onClickEventEnter(view, DialogConfirmUtils.class);
						dialog.dismiss();
					}
				});
	}


	/**
	 * Callbacks for the two buttons. Neither is called when the dialog closes through the close
	 * icon or by back press.
	 */
	public interface DialogConfirmListener {
		void onConfirm();

		void onCancel();
	}
}
