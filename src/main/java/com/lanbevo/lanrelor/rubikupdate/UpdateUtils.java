/*
 * Checks a server for a newer app build and guides the user through updating. checkUpdate sets the
 * zip paths in UpdateConfig, may show a loading dialog, reads the installed app, zip and OS
 * versions, then posts them from a worker thread. The reply is parsed into UpdateInfoModel and
 * compared with the installed version. The outcome goes to handler as a message code, and handler
 * shows a toast, an optional update dialog or a forced update dialog. The static activity and
 * loadingDialog are set by checkUpdate, so loadAppInfo and the dialogs rely on it having run
 * first.
 */
package com.lanbevo.lanrelor.rubikupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanbevo.lanrelor.httpclient.client.HttpClient;
import com.lanbevo.lanrelor.httpclient.exception.AppHttpException;
import com.lanbevo.lanrelor.httpclient.utils.ParamsUtils;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.httpclient.utils.WriteUtils;
import com.lanbevo.lanrelor.httpclient.widget.LoadingDialog;
import com.lanbevo.lanrelor.rubikui.dialog.DialogConfirmUtils;
import com.lanbevo.lanrelor.rubikui.utils.SharePreferenceUtils;
import com.lanbevo.lanrelor.rubikupdate.a.UpdateConfig;
import com.lanbevo.lanrelor.rubikupdate.model.UpdateInfoModel;
import com.lanbevo.lanrelor.rubikupdate.model.ZipVersionModel;
import com.lanbevo.lanrelor.rubikupdate.services.UpdateService;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtils {

	public static final String IGNORE_VERSION_KEY = "ignore_version";// 忽略此版本

	// 由外部传入的
	public static Activity activity;
	/**
	 * Static and shared by all instances, and replaced on every checkUpdate call. It is only
	 * visible when the check was started with showLatest true, and showNetworkError relies on that
	 * to decide whether to toast.
	 */
	public static Dialog loadingDialog;

	/**
	 * Codes dispatched through handler; only 1, 2, 3 and 7 have branches in handleMessage.
	 */
	private static final int MSG_NONE = -1;
	private static final int MSG_SHOW_LATEST = 1;
	private static final int MSG_SHOW_UPDATE = 2;
	private static final int MSG_SHOW_FORCE_UPDATE = 3;
	private static final int MSG_RESERVED_5 = 5;
	private static final int MSG_RESERVED_6 = 6;
	private static final int MSG_EXIT = 7;

	private static Boolean ignorable = true;// 是否可以忽略版本更新

	// 数据字段
	private String softwareId;
	private String appVersion;
	private String zipVersion;
	private String osVersion;

	/**
	 * Built on first show and then reused by this instance, so its text keeps the first reply's
	 * version and description; the button actions read updateInfo at click time.
	 */
	Dialog updateDialog;// 普通更新提示框
	Dialog forceUpdateDialog;// 强制更新提示框

	/**
	 * Last reply whose R was 200; the dialog listeners read app_url from it.
	 */
	UpdateInfoModel updateInfo;

	/**
	 * Created without a Looper argument, so it delivers on the thread that built this instance;
	 * this moves the worker thread's results onto that thread, which must have a Looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LATEST:
				showLatestToast();
				break;

			case MSG_SHOW_UPDATE:
				showUpdateDialog();
				break;
			case MSG_SHOW_FORCE_UPDATE:
				showForceUpdateDialog();
				break;
			// Sent only by the forced-update dialog: the current activity always finishes, and if
			// it is not the main class, the main activity is started with CLEAR_TOP (dropping
			// activities above it) and an exit extra set to true.
			case MSG_EXIT:
				activity.finish();

				if (activity.getClass() != UpdateConfig.activityClass) {
					Intent intent = new Intent(activity,
							UpdateConfig.activityClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("exit", true);
					activity.startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 检查更新操作。
	 * 
	 * @param activity
	 *            必须传入当前的Activity，用于更新提示框的展示。
	 * @param activityClass
	 *            必须传入主页面的类，用于更新完成以后重启时使用。
	 * @param showLatest
	 *            是否展示最新的消息提示，如果设置为true，如果是最新的版本， 会有一个toast提示用户目前是最新的版本。
	 */
	public void checkUpdate(Activity activity,
			Class<? extends Activity> activityClass, boolean showLatest) {

		UpdateConfig.activityClass = activityClass;
		// Writes the static field; prepareZipDirs, loadAppInfo and the request thread read it
		// right after.
		this.activity = activity;

		// 准备Zip包版本目录，这里放在SD卡下。
		prepareZipDirs();

		// A new dialog is built on each call but shown only when showLatest is true, so a silent
		// check shows no spinner.
		loadingDialog = new LoadingDialog(activity);
		if (showLatest && loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog.show();
		}

		// 获取软件信息
		loadAppInfo();

		// 获取网络软件信息
		requestUpdateInfo(showLatest);
	}

	// 获取当前程序信息，包括软件id，当前apk（App软件）版本号，zip包（热修复包）版本号，系统版本号
	public void loadAppInfo() {

		// 获取软件id（向服务器请求信息时使用的标示）
		softwareId = activity.getString(R.string.app_software_id);

		// 获取当前apk（App软件）版本号
		String packageName = activity.getPackageName();
		PackageInfo packageInfo;

		try {
			packageInfo = activity.getPackageManager().getPackageInfo(
					packageName, 0);
			// If the lookup fails, appVersion stays null and handleUpdateInfo then treats the app
			// as up to date.
			appVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 获取zip包（热修复包）版本号
		ZipVersionModel zipVersionModel = loadZipVersion();
		// loadZipVersion always returns a model, defaulting to "1.0.0" when the file is missing,
		// blank or not JSON.
		zipVersion = zipVersionModel.zip_version;

		// 获取系统版本号
		osVersion = Build.VERSION.RELEASE;
	}

	/**
	 * 请求服务器更新软件接口
	 * 
	 * @param showLatest
	 *            ：是否展示最新的软件信息。true代表需要展示最新软件信息，false代表不展示。
	 * */
	private void requestUpdateInfo(final boolean showLatest) {

		// The post runs off the UI thread; results come back through runOnUiThread and handler.
		new Thread() {

			public void run() {
				super.run();
				HttpClient httpClient = AppHttpContexts.httpClient;
				JSONObject content = new JSONObject();
				try {
					// Keys are sent as given; osVersion goes out under the key ios_version.
					content.put("TX", "Z012001");
					content.put("V", ParamsUtils.getVersionName(activity));
					content.put("T", "1");
					content.put("D", ParamsUtils.getDeviceId(activity));
					content.put("software_id", softwareId);
					content.put("app_version", appVersion);
					content.put("ios_version", osVersion);
					content.put("zip_version", zipVersion);

					// handleResponse runs on this worker thread, so it posts its own UI work.
					String response = httpClient.post(content).body;
					handleResponse(response, showLatest);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (AppHttpException e) {
					e.printStackTrace();
					// Only an AppHttpException reaches the user; a JSONException is just logged.
					showNetworkError();
				}
			}

		}.start();

	}

	private void showNetworkError() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The toast appears only while the loading dialog is visible, so silent checks
				// fail quietly.
				if (loadingDialog.isShowing()) {
					new Toaster();
					Toaster.showShort(activity, R.string.http_outline);
				}
				if (loadingDialog != null) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}
		});
	}

	// 处理返回的信息。
	private void handleResponse(String response, boolean showLatest) {

		// 关闭dialog
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}
		});

		// 解析json
		if (response != null) {
			// The dialog is dismissed before parsing, so it closes even for a null reply, bad JSON
			// or an R other than 200, and in those cases nothing else is shown.
			try {
				JSONObject retObject = new JSONObject(response);
				int R = retObject.optInt("R");
				if (R == 200) {
					updateInfo = new UpdateInfoModel(retObject);
					handleUpdateInfo(updateInfo, showLatest);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compares versions by string equality, not ordering, so any missing field or an equal version
	 * counts as latest. Otherwise app_force_update picks the dialog: installed "1.2.0" against
	 * server "1.3.0" with "F" gives the forced dialog, with "R" the normal one, and any other
	 * value counts as latest.
	 */
	private void handleUpdateInfo(UpdateInfoModel updateInfo, boolean showLatest) {

		if (appVersion == null || updateInfo.app_version == null
				|| updateInfo.app_url == null
				|| updateInfo.app_force_update == null) {
			notifyLatestVersion(showLatest);
		} else if (appVersion.equals(updateInfo.app_version)) {
			notifyLatestVersion(showLatest);// 代表是当前最新的版本
		} else {
			if ("F".equals(updateInfo.app_force_update)) {
				ignorable = false;
				handler.sendEmptyMessage(MSG_SHOW_FORCE_UPDATE);
			} else if ("R".equals(updateInfo.app_force_update)) {
				ignorable = false;
				handler.sendEmptyMessage(MSG_SHOW_UPDATE);
			} else {
				notifyLatestVersion(showLatest);// 代表是当前最新的版本

			}
		}
	}

	private void notifyLatestVersion(boolean showLatest) {

		// Up-to-date results stay silent unless showLatest was true.
		if (showLatest) {
			handler.sendEmptyMessage(MSG_SHOW_LATEST);
		}
	}

	/**
	 * 提示当前app是最新版
	 * */
	private void showLatestToast() {

		Toaster.showShort(activity,
				activity.getString(R.string.app_current_is_new, appVersion));
	}

	/**
	 * 显示App更新提示框
	 * */
	private void showUpdateDialog() {

		if (updateDialog == null) {
			DialogConfirmUtils dialogConfirm = new DialogConfirmUtils(
					activity,
					activity.getString(R.string.app_find_new_tip),
					activity.getString(R.string.app_find_new_title,
							updateInfo.app_version)
							+ (updateInfo.app_desc == null ? "" : updateInfo.app_desc),
					R.string.app_cancel, R.string.app_about,
					new DialogConfirmUtils.DialogConfirmListener() {

						@Override
						public void onConfirm() {
							// The download is handed to UpdateService with the reply's URL and the
							// installed version.
							Intent i = new Intent(activity, UpdateService.class);
							i.putExtra("url", updateInfo.app_url);
							i.putExtra("version", appVersion);
							activity.startService(i);
						}

						@Override
						public void onCancel() {
							// Stores the installed version, not the offered one.
							SharePreferenceUtils.putString(activity, IGNORE_VERSION_KEY,
									appVersion);
						}
					}, false);
			updateDialog = dialogConfirm.getDialog();
		}
		updateDialog.show();
	}

	/**
	 * 显示App强制更新提示框
	 * */
	private void showForceUpdateDialog() {

		// Both buttons end in MSG_EXIT; confirming starts the download first.
		if (forceUpdateDialog == null) {
			DialogConfirmUtils dialogConfirm = new DialogConfirmUtils(
					activity,
					activity.getString(R.string.app_find_new_tip),
					activity.getString(R.string.app_find_new_title,
							updateInfo.app_version)
							+ (updateInfo.app_desc == null ? "" : updateInfo.app_desc),
					R.string.app_quit, R.string.app_ok,
					new DialogConfirmUtils.DialogConfirmListener() {

						@Override
						public void onConfirm() {
							Intent i = new Intent(activity, UpdateService.class);
							i.putExtra("url", updateInfo.app_url);
							i.putExtra("version", appVersion);
							activity.startService(i);
							Message message = handler.obtainMessage();
							message.what = MSG_EXIT;
							handler.sendMessage(message);
						}

						@Override
						public void onCancel() {
							Message message = handler.obtainMessage();
							message.what = MSG_EXIT;
							handler.sendMessage(message);
						}
					}, false);
			forceUpdateDialog = dialogConfirm.getDialog();
		}
		forceUpdateDialog.show();
	}

	// 当需要读取当前zip包版本信息时候，需要调用这个方法，读取失败时返回默认版本信息.
	public ZipVersionModel loadZipVersion() {
		// Starts from the default model so a missing, blank or unparsable file still yields a
		// version.
		ZipVersionModel zipVersion = new ZipVersionModel();
		String fileContent = WriteUtils.readFile(UpdateConfig.zipVersionFile);
		if (fileContent != null && fileContent.trim().length() > 0) {
			try {
				JSONObject zipVersionObject = new JSONObject(fileContent);
				// Fields absent from the file stay null here, since this constructor sets no
				// defaults.
				zipVersion = new ZipVersionModel(zipVersionObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return zipVersion;
	}

	/**
	 * 准备zip相关的路径，sd卡已挂载时，如果目录不存在则创建。
	 * */
	private void prepareZipDirs() {
		// Paths are set even when no card is mounted, so loadZipVersion always has a name to read;
		// for package a.b this gives <external>/a.b/zip/zip_version.bin.
		String sdcardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator + activity.getPackageName();

		UpdateConfig.appDir = sdcardPath + File.separator + "zip";
		UpdateConfig.zipVersionFile = UpdateConfig.appDir
				+ File.separator + "zip_version.bin";

		if (isSdCardMounted()) {
			File zipDir = new File(UpdateConfig.appDir);
			if (!zipDir.exists()) {
				zipDir.mkdirs();
			}
			File zipVersionFile = new File(UpdateConfig.zipVersionFile);
			if (!zipVersionFile.exists()) {
				// Only the parent directory is ensured; the file itself is not created here.
				zipVersionFile.getParentFile().mkdirs();
			}
		}
	}

	/**
	 * 判断sd卡是否被挂载
	 * */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

}
