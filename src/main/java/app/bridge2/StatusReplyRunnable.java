package app.bridge2;

import app.tuples.KeyValue;

import io.flutter.plugin.common.g_2;

import java.util.Map;

import kotlin.collections.B_2;

public final class StatusReplyRunnable implements Runnable {

    // Selects which reply is sent
    public final int mode;
    public final g_2 reply;

    public StatusReplyRunnable(final g_2 reply, final int mode) {
        this.mode = mode;
        this.reply = reply;
    }

    @Override
    public void run() {
        // Modes 0 and 1 reply with a one-entry map under the status key. Mode 2 and any other mode
        // succeed with null.
        switch (mode) {
            case 0: {
                Map<String, String> result = B_2.M(new KeyValue("status", "skippedNoToken"));

                reply.success(result);
                return;
            }
            case 1: {
                Map<String, String> result = B_2.M(new KeyValue("status", "deleted"));

                reply.success(result);
                return;
            }
            case 2:
                reply.success(null);
                return;
            default:
                reply.success(null);
                return;
        }
    }
}
