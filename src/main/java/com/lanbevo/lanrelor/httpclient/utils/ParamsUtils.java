/*
 * Collects values that describe the client: device id and app code come from other helpers, the
 * version name comes from the package manager, and the client type is the constant "1".
 */
package com.lanbevo.lanrelor.httpclient.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;

public class ParamsUtils {
	private static final String appKey = "9798d0d64618e47a";

	public static String getDeviceId(Context context) {
		return AndroidUtils.getDeviceId(context);
	}

	public static String getVersionName(Context context) {
		// This fallback is returned when the package manager cannot find this app's own package.
		String version = "1.0.0";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return version;
	}

	public static String getAppCode() {
		return AppHttpContexts.getAppCode();
	}

	public static String getClientType() {
		return "1";
	}
}
