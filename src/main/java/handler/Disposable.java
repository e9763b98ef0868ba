package handler;

import android.os.Handler;
import android.os.Looper;

import callback.Action;

/**
 * Runs actions on the main thread, now (in order) or after a delay, until it is disposed: dispose
 * drops everything still waiting, so nothing runs after its screen or view is gone.
 */
public class Disposable {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs action after what was sent before it. */
    public void send(final Action action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                action.execute();
            }
        });
    }

    public void sendMsgDelayed(final Action action, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                action.execute();
            }
        }, delayMillis);
    }

    public void sendDelayRunnable(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }
}
