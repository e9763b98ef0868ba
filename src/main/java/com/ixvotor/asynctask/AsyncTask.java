package com.ixvotor.asynctask;

/**
 * The app's AsyncTask name: the platform's AsyncTask (background work, progress and result on the
 * main thread, THREAD_POOL_EXECUTOR).
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
