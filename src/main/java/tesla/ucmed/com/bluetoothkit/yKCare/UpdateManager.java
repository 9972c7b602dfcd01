/*
 * Checks for an app update and installs it. hasNewVersion compares the installed version code with
 * the server's and stores the download URL. showUpdateDialog asks the user, then opens a progress
 * dialog and starts a background download. The download thread writes progress, apkPath and the
 * file. It posts messages to a handler, which updates the bar and, unless the user cancelled,
 * launches the package installer. setContext must be called first, and hasNewVersion must return
 * true before a download, because the thread reads apkUrl.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.bonree.agent.android.instrumentation.HttpInstrumentation;
import com.bonree.agent.android.instrumentation.Instrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import tesla.ucmed.com.bluetoothkit.R;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.AppInfoTb;

/**
 * 版本升级管理
 */
public class UpdateManager {
	/**
	 * Message codes sent from the download thread to the handler.
	 */
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_FINISH = 2;

	private Context context;
	private String apkUrl;
	private int progress;
	/**
	 * Set by the cancel button. Read both by the download loop and by the finish handler.
	 */
	private boolean cancelled = false;
	private String apkPath;

	private Dialog dialog;
	private ProgressBar progressBar;

	public UpdateManager() {
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean hasNewVersion() {
		boolean bRet = false;
		int versionCode = getVersionCode();
		AppInfoTb appInfoTb = GlobalData.getInstance().soapWrapper.getAppInfo();

		if (appInfoTb != null) {
			int serverVersion = 0;
			try {
				// A server version that cannot be parsed stays 0, so it never counts as newer.
				serverVersion = Integer.valueOf(appInfoTb.appVersion);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// apkUrl is only set when the server version is strictly greater.
			if (serverVersion > versionCode) {
				apkUrl = appInfoTb.appUrl;
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * 获取应用程序的版本码
	 */
	public int getVersionCode() {
		// Stays 0 if the package is not found, so any positive server version then counts as
		// newer.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(
					"com.bonstech.ykcare", 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public String getVersionName() {
		String versionName = "";
		try {
			PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(
					"com.bonstech.ykcare", 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public void showUpdateDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this.context);
		ab.setTitle(R.string.soft_update_title);
		ab.setMessage(R.string.soft_update_askupdate);
		ab.setPositiveButton(R.string.soft_update_update, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		ab.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog ad = ab.create();
		ad.show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this.context);
		ab.setTitle(R.string.soft_update_upadting);
		View v = LayoutInflater.from(this.context).inflate(R.layout.update_progress_layout, null);
		this.progressBar = (ProgressBar)v.findViewById(R.id.update_progress);
		ab.setView(v);
		ab.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelled = true;
			}
		});
		this.dialog = ab.create();
		this.dialog.show();
		// Cleared before the thread starts, so a cancel from an earlier download does not stop
		// this one.
		this.cancelled = false;

		new downloadApkThread().start();
	}

	private void installApk() {
		File apkFile = new File(this.apkPath);
		// A missing file, for example after a failed download, skips installation silently.
		if (!apkFile.exists()) {
			return;
		}
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setDataAndType(Uri.parse("file://"+apkFile.toString()), "application/vnd.android.package-archive");
		this.context.startActivity(it);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object. Dialog
	 * and progress bar calls therefore run there rather than on the download thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PROGRESS:
					UpdateManager.this.progressBar.setProgress(progress);
					break;
				case MSG_FINISH:
					UpdateManager.this.dialog.dismiss();
					// After a cancel, the partly written file is left in place and is not
					// installed.
					if (!cancelled) {
						installApk();
					}
					break;
				default:
					break;
			}
		}
	};

	@Instrumented
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				File apkFile;
				// Uses the app-specific external directory when storage is mounted, otherwise the
				// internal files directory.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					// getExternalFilesDir App-specific directory on the storage card
					apkFile = new File(context.getExternalFilesDir(null), "ykcare/ykcare.apk");
					File saveDir = apkFile.getParentFile();
					if (!saveDir.exists()) {
						saveDir.mkdirs();
					}
				} else {
					apkFile = new File(context.getFilesDir(), "ykcare/ykcare.apk");
					apkFile.getParentFile().mkdirs();
				}

				// Stored so that installApk, run later from the handler, can find the file.
				apkPath = apkFile.getAbsolutePath();

				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				while (true) {
					int numRead = is.read(buf);
					count += numRead;
					// The declared content length is the 100% mark. For example, 512000 of 1024000
					// bytes gives 50.
					progress = (int) (((float) count / length) * 100);
					handler.sendEmptyMessage(MSG_PROGRESS);
					// read returns -1 at end of stream, which ends the loop.
					if (numRead <= 0) {
						break;
					}
					fos.write(buf, 0, numRead);
					// Cancellation is checked after each 1024-byte chunk is written. MSG_FINISH is
					// still sent, so the dialog closes.
					if (cancelled) {
						break;
					}
				}
				handler.sendEmptyMessage(MSG_FINISH);
				fos.close();
				is.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
