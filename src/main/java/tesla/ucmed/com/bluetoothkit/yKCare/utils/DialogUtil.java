/*
 * Shows one prompt dialog at a time, built from a custom layout with a message, an optional title
 * and one or two buttons. Every showPrompt overload funnels into the eight-argument version,
 * filling in an empty title, cancelable true and alignLeft false where they are not given. The
 * static dialog and the showing flag are shared by all callers. While showing is true, further
 * requests are dropped; dismiss or any button click clears the flag so a new prompt can follow.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;

import tesla.ucmed.com.bluetoothkit.R;

/**
 * @description：工具类自定义的dialog
 * 
 */
public class DialogUtil {

	/**
	 * Holds the latest dialog so that dismiss and the cancel listener can tell it apart from older
	 * ones.
	 */
	private static Dialog dialog = null;
	private static boolean showing = false;

	/**
	 * Does nothing unless the stored dialog is on screen. Calling cancel also fires the cancel
	 * listener, which clears showing again for this same dialog.
	 */
	public static void dismiss() {
		try {
			if ((dialog != null) && (dialog.isShowing())) {
				dialog.cancel();
				showing = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showPrompt(Activity activity, int messageResId) {
		showPrompt(activity, activity.getString(messageResId));
	}

	public static void showPrompt(Activity activity, String message) {
		// With a null cancel text, the dialog gets only the OK button.
		showPrompt(activity, message,
				"\u0237\ufffd\ufffd", null, null);
	}

	public static void showPrompt(Activity activity, int messageResId,
								  int okResId, int cancelResId,
								  View.OnClickListener listener) {
		showPrompt(activity, activity.getString(messageResId),
				activity.getString(okResId),
				activity.getString(cancelResId), listener);
	}

	public static void showPrompt(Activity activity, String message,
								  String okText, View.OnClickListener listener) {
		showPrompt(activity, message, okText, null, listener);
	}

	public static void showPrompt(Activity activity, String message,
                                  String okText, String cancelText,
                                  View.OnClickListener listener) {
		showPrompt(activity, "", message, okText,
				cancelText, listener, true, false);
	}

	public static void showPrompt(Activity activity, String title,
								  String message, String okText, String cancelText,
								  View.OnClickListener listener) {
		showPrompt(activity, title, message, okText,
				cancelText, listener, true, false);
	}

	public static void showPrompt(Activity activity, String title,
			String message, String okText, String cancelText,
								  View.OnClickListener listener, boolean cancelable) {
		showPrompt(activity, title, message, okText,
				cancelText, listener, cancelable, false);
	}

	/**
	 * The listener receives clicks from both buttons, which are told apart by the clicked view.
	 * With cancelable false, the back key does not close the dialog, so the buttons are the only
	 * way out.
	 */
	public static void showPrompt(Activity activity,String title,String message,String okText,String cancelText,final View.OnClickListener listener,boolean cancelable,final boolean alignLeft) {
		// A request made while another prompt is open is silently ignored, not queued.
		if (showing) {
			return;
		}
		showing = true;
		try {
			if (TextUtils.isEmpty(message))
				message = "";
			dialog = new Dialog(activity,
					R.style.CustomDialogStyle);
			View contentView = LayoutInflater.from(activity).inflate(
					R.layout.dialog_prompt_layout, null);
			TextView messageView = (TextView) contentView.findViewById(R.id.dialog_prompt_tv_msg);
			Button okButton = (Button) contentView.findViewById(R.id.dialog_prompt_btn_ok);
			Button cancelButton = (Button) contentView.findViewById(R.id.dialog_prompt_btn_cancel);
			if (!TextUtils.isEmpty(title)) {
				TextView titleView = (TextView) contentView.findViewById(R.id.dialog_prompt_tv_title);
				titleView.setVisibility(0);
				titleView.setText(title);
			}
			if (alignLeft)
				messageView.setGravity(3);
			messageView.setText(message);
			
			okButton.setText(okText);
			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					CrashTrail.getInstance().onClickEventEnter(view, DialogUtil.class);
					// Dismissing before calling the listener clears showing, so the listener may
					// open a follow-up prompt.
					DialogUtil.dismiss();
					if (listener == null)
						return;
					listener.onClick(view);
				}
			});
			// An empty cancel text removes the cancel button and hides the divider. The divider
			// keeps its space because it is only made invisible.
			if (TextUtils.isEmpty(cancelText)) {
				((TextView) contentView.findViewById(R.id.dialog_prompt_tv_line))
						.setVisibility(View.INVISIBLE);
				cancelButton.setVisibility(View.GONE);
			}else{
				cancelButton.setText(cancelText);
				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						CrashTrail.getInstance().onClickEventEnter(view, DialogUtil.class);
						DialogUtil.dismiss();
						if (listener == null)
							return;
						listener.onClick(view);
					}
				});
			}
			
			dialog.setContentView(contentView);
			dialog.setCancelable(cancelable);
			// Resets showing after a successful show, so closing paths must cancel rather than
			// dismiss; a late callback from an older dialog leaves the flag alone.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(
						DialogInterface dialogInterface) {
					if (dialog == dialogInterface)
						showing = false;
				}
			});
			// A finishing activity cannot show the dialog, so the flag is reset here and in the
			// catch block; otherwise every later prompt would be dropped.
			if (!activity.isFinishing())
				dialog.show();
			else {
				showing = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showing = false;
		}
		return;
	}
}
