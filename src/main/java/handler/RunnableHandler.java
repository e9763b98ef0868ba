package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread after what is already queued there, until it is disposed: dispose
 * drops what has not run yet.
 */
public class RunnableHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void sendRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }
}
