/*
 * Serves two unrelated callbacks through shared Object fields whose meaning depends on the
 * constructor used. Built with a CheckInManager, a response starts the check-in with the stored
 * context, event and flag. Built with a Dispatch.Task, onSchedule completes the
 * TaskCompletionSource with the error if one arrived. Otherwise it completes it with the stored
 * result, after waiting up to two seconds on a Dispatch.Waiter thread when flag is set.
 */
package com.eltetec.offerwall.core;

import android.content.Context;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ScheduledTaskCallback implements Response.ResponseListener, TransportScheduleCallback {
    /**
     * Each constructor fixes the runtime types of these fields, and onResponse and onSchedule cast
     * them back. Each callback therefore works only on an instance built by its matching
     * constructor.
     */
    public final Object owner;
    public final Object source;
    public final Object extra;
    public final boolean flag;

    public ScheduledTaskCallback(CheckInManager owner, Context source, CheckInEvent extra, boolean flag) {
        this.owner = owner;
        this.source = source;
        this.extra = extra;
        this.flag = flag;
    }

    public ScheduledTaskCallback(Dispatch.Task owner, TaskCompletionSource source, boolean flag,
                                 com.google.firebase.crashlytics.internal.common.a_2 extra) {
        this.owner = owner;
        this.source = source;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public void onResponse(Object result) {
        CheckInManager.startCheckIn((CheckInManager) owner, (Context) source, (CheckInEvent) extra, flag, (String) result);
    }

    @Override
    public void onSchedule(Exception error) {
        Dispatch.Task task = (Dispatch.Task) owner;
        TaskCompletionSource taskSource = (TaskCompletionSource) source;
        com.google.firebase.crashlytics.internal.common.a_2 result =
                (com.google.firebase.crashlytics.internal.common.a_2) extra;
        // A failure completes the task exceptionally and skips the wait; trySetException leaves a
        // task that is already complete unchanged.
        if (error != null) {
            taskSource.trySetException(error);
            return;
        }
        if (flag) {
            // The latch starts at one, and the wait ends when it reaches zero or the time runs
            // out.
            CountDownLatch latch = new CountDownLatch(1);
            boolean interrupted = false;
            new Thread(new Dispatch.Waiter(0, task, latch)).start();
            TimeUnit unit = TimeUnit.SECONDS;
            ExecutorService timeoutExecutor = com.google.firebase.crashlytics.internal.common.y_2.a;
            // Waits up to two seconds for the latch, restoring the interrupt status afterwards
            try {
                long remainingNanos = unit.toNanos(2L);
                long deadline = System.nanoTime() + remainingNanos;
                while (true) {
                    try {
                        // The return value of await is ignored, so a timeout still falls through
                        // to setting the result.
                        latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e) {
                        // An interrupt does not end the wait early; the remaining time is
                        // recomputed from the fixed deadline. For example, an interrupt after 0.5
                        // s leaves 1.5e9 ns. Once the deadline has passed, the remaining time is
                        // not positive and await returns at once.
                        interrupted = true;
                        remainingNanos = deadline - System.nanoTime();
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Reached with or without the wait; the result is the object given to the constructor.
        taskSource.trySetResult(result);
    }
}
