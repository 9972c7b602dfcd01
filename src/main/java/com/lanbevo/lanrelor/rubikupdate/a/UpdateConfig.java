/*
 * Static holder, filled by UpdateUtils.checkUpdate, for the main activity class and zip paths.
 */
package com.lanbevo.lanrelor.rubikupdate.a;

import android.app.Activity;

/**
 * 更新配置：主页面类与zip包相关路径
 * */

public class UpdateConfig {

	public static String zipVersionFile;// 记录zip文件版本号的文件
	public static String appDir;// zip包目录

	public static Class<? extends Activity> activityClass;// 主页面类

}
