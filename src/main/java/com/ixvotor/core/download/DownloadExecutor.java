package com.ixvotor.core.download;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import async.AsyncLogic;
import asynctask.AsyncTaskRunner;
import callback.Action;
import callback.ResultCallback;
import handler.Disposable;

/**
 * Runs the library's DB and file work off the main thread.
 */
public class DownloadExecutor {
    private static final String TAG = "DownloadExecutor";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private DownloadExecutor() {
    }

    /**
     * Runs the callable on the background thread and hands its result to the listener (may be
     * null), on the main thread when onMainThread is set. A failed call is logged; only a listener
     * that is an AsyncLogic.Callback hears of it.
     */
    public static <T> void executeAsyncTaskLogic(final Callable<T> callable, final ResultCallback.ResultListener<T> listener, final boolean onMainThread) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    result = callable.call();
                } catch (final Exception e) {
                    com.ixvotor.core.util.Logger.e(TAG, "executeAsyncTaskLogic() Occurred Exception!", e);
                    if (listener instanceof AsyncLogic.Callback) {
                        // a caller that wants to hear of the failure (async.AsyncLogic.Callback)
                        final AsyncLogic.Callback<T> callback = (AsyncLogic.Callback<T>) listener;
                        deliver(onMainThread, () -> callback.exceptionOccurred(e));
                    }
                    return;
                }
                if (listener == null) {
                    return;
                }
                deliver(onMainThread, () -> listener.onResult(result));
            }
        });
    }

    /** Runs the call on the main thread when onMainThread is set, else at once. */
    private static void deliver(boolean onMainThread, Runnable call) {
        if (onMainThread) {
            new Handler(Looper.getMainLooper()).post(call);
        } else {
            call.run();
        }
    }

    /**
     * Runs the task on the background thread; the listener (may be null) hears, on the main thread,
     * when it has run. A failed task is logged and the listener is not called.
     */
    public static void executeAsyncThread(final Runnable task, final ResultCallback.ResultListener<Void> listener) {
        executeAsyncTaskLogic(new Callable<Void>() {
            @Override
            public Void call() {
                task.run();
                return null;
            }
        }, listener, true);
    }

    /**
     * Runs the callable on the background thread; the callback (from getIAsyncTaskCallback) hears
     * of its result or its failure.
     */
    public static <T> void executeAsyncThread(final Callable<T> callable, final AsyncLogic.Callback<T> callback) {
        executeAsyncTaskLogic(callable, callback, false);
    }

    /**
     * A callback that hands a result (or a failure) to callback on the main thread through the
     * dispatcher: nothing arrives once the dispatcher is disposed.
     */
    public static <T> AsyncLogic.Callback<T> getIAsyncTaskCallback(final Disposable dispatcher, final AsyncTaskRunner.AsyncResultCallback<T> callback) {
        return new AsyncLogic.Callback<T>() {
            @Override
            public void onResult(final T result) {
                dispatcher.send(new Action() {
                    @Override
                    public void execute() {
                        callback.onResult(result);
                    }
                });
            }

            @Override
            public void exceptionOccurred(final Throwable throwable) {
                dispatcher.send(new Action() {
                    @Override
                    public void execute() {
                        callback.exceptionOccurred(throwable);
                    }
                });
            }
        };
    }
}
