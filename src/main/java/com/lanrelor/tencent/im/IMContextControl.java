/*
 * Sets up chat support once per process. The first getInstance call registers foreground tracking,
 * keeps the application context in a static field, and installs a BoxingGlideLoader and a
 * single-image BoxingConfig into the Boxing library. In the main process only, it also routes
 * offline push notifications to PushUtil.
 */
package com.lanrelor.tencent.im;

import android.app.Application;
import android.content.Context;

import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.lanrelor.tencent.im.loader.BoxingGlideLoader;
import com.lanrelor.tencent.im.utils.Foreground;
import com.lanrelor.tencent.im.utils.PushUtil;

public class IMContextControl
{
	private static IMContextControl instance = null;
	private static Context appContext;

	/**
	 * 获取实例
	 */
	public static final IMContextControl getInstance(Application context)
	{

		// The lock makes the null check and the construction atomic, so concurrent first calls
		// build one instance. Later calls ignore their argument.
		synchronized (IMContextControl.class)
		{
			if (instance == null)
			{
				instance = new IMContextControl(context);
			}
		}

		return instance;
	}

	/**
	 * 私有化构造
	 */
	private IMContextControl(Application context)
	{
		Foreground.register(context);
		appContext = context;


		BoxingGlideLoader imageLoader = new BoxingGlideLoader();
		BoxingMediaLoader.a().a(imageLoader);

		// set config
		BoxingConfig imageSingleBoxingConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
		imageSingleBoxingConfig.a(R.drawable.ico_input_photography)
				.s()
				.b(9)
				.c(R.drawable.bg_chat_photo_defult)
				.f(R.drawable.bg_chat_photo_defult)
				.g(R.drawable.ico_input_video);
		BoxingManager.a().a(imageSingleBoxingConfig);

		// The offline push listener is set only in the main process, so other processes of the app
		// show no offline notifications.
		if (MsfSdkUtils.isMainProcess(appContext))
		{
			TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener()
			{
				@Override
				public void handleNotification(TIMOfflinePushNotification notification)
				{
					PushUtil.getInstance().showOfflineNotification(notification);
				}
			});

		}
	}
	public static Context getAppContext()
	{
		// Returns null until getInstance has been called once.
		return appContext;
	}

}
