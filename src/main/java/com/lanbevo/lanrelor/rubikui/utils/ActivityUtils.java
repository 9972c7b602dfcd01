/*
 * Launches an Activity with flags that reuse an instance already in the task, and can let a
 * listener fill the Intent before the launch.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import android.content.Context;
import android.content.Intent;

public final class ActivityUtils {

    /**
     * 启动新的Activity
     *
     * @param context 源activity
     * @param targetActivity 目标activity
     */
    public static void startActivity(Context context, Class<?> targetActivity) {
        startActivityWithListener(context, targetActivity, null);
    }

    /**
     * 附加一些参数来启动Activity
     *
     * @param context 源Activity
     * @param targetActivity 目标Activity
     * @param listener 接收Intent
     */
    public static void startActivityWithListener(Context context, Class<?> targetActivity, OnIntentPutListener listener) {
        Intent intent = new Intent(context, targetActivity);
        // If the target is already in the task, the Activities above it are finished and that
        // instance receives the Intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (listener != null) {
            listener.onIntentPut(intent);
        }
        context.startActivity(intent);
    }

    /**
     * 在启动Activity前给Intent赋值
     */
    public interface OnIntentPutListener {

        public void onIntentPut(Intent intent);
    }
}
