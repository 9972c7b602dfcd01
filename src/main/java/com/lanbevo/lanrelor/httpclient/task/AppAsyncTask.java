package com.lanbevo.lanrelor.httpclient.task;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Background work whose result is delivered on the main thread; all requests share one pool.
 */
public abstract class AppAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Shared by all tasks; replacing it changes where every later request runs.
     */
    public static Executor DEFAULT_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

}
