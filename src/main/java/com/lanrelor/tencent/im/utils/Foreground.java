/*
 * Tracks whether any activity of the app is in the foreground by listening to activity lifecycle
 * callbacks. A resume marks the app as foreground at once, while a pause only schedules a check
 * 500 ms later. That check marks it as background unless another resume arrived in between.
 * isForeground returns false until the first resume after register.
 */
package com.lanrelor.tencent.im.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * 一个单例模式，用来监听app的前后台状态的跳转
 * <p/>
 * 需要先调用register(Application application)该方法来注册该功能
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    /* Foreground单例 */
    private static Foreground instance = new Foreground();
    /* logTag */
    private static String logTag = Foreground.class.getSimpleName();

    /* 背景检查runnable */
    private Runnable backgroundCheckRunnable;

    /* delayMillis */
    private final int delayMillis = 500;

    /* foreground 标志位 */
    private boolean foreground = false;

    /* pause 标志位 */
    private boolean paused = true;

    /* handler */
    private Handler handler = new Handler();


    private Foreground(){

    }

    /**
     * 注册activity生命周期的callback
     * @param application   application
     */
    public static void register(Application application){
        // The singleton and its Handler are created when the class loads, and a no-argument
        // Handler binds to that thread's Looper, so the class must first be used on the main
        // thread.
        application.registerActivityLifecycleCallbacks(instance);
    }


    /**
     * 获取Foreground单例
     * @return  单例
     */
    public static Foreground getInstance(){
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        // Drops any earlier pending check so that only the latest pause is judged.
        if (backgroundCheckRunnable != null){
            handler.removeCallbacks(backgroundCheckRunnable);
        }

        // 延迟检查，避免Activity之间切换时被误判为进入后台
        handler.postDelayed(backgroundCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // When activity A pauses and B resumes within 500 ms, the resume cancels this
                // check; if no activity resumes in time, paused is still true and the app counts
                // as background.
                if (foreground && paused){
                    foreground = false;
                    Log.i(logTag, "went background");
                }else{
                    Log.i(logTag, "still foreground");
                }
            }
        }, delayMillis);

    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        foreground = true;
        if (backgroundCheckRunnable != null){
            handler.removeCallbacks(backgroundCheckRunnable);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * 判断应用是否在前台
     * @return true：前台；false:后台
     */
    public boolean isForeground(){
        return foreground;
    }
}
