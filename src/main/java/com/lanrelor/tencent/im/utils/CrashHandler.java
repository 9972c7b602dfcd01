/*
 * Installs one process-wide uncaught-exception handler that passes every crash on to the default
 * handler that was installed before it, and kills the process itself only when there was none.
 */
package com.lanrelor.tencent.im.utils;

import android.content.Context;

/**
 * APP崩溃时处理类
 * 这个类主要用于处理Application中的未捕获异常，也就是全局异常捕获。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /* 单例CrashHandler */
    private static CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;


    /* 保证只有一个CrashHandler实例 */
    private CrashHandler(){

    }

    /* 获取CrashHandler实例 */
    public static CrashHandler getInstance(){
        return instance;
    }

    /* 初始化 */
    public void init(Context context){

        // Read before installing this instance; otherwise the saved handler would be this object
        // and every crash would recurse into itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.context = context.getApplicationContext();

    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        if (defaultHandler != null){
            defaultHandler.uncaughtException(thread, ex);
            return;
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
