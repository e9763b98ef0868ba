/*
 * Sends a fixed success reply, chosen by mode, to a Flutter method call: either a one-entry status
 * map or null.
 */
package app.bridge2;

import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class StatusReplyRunnable implements Runnable {

    // Selects which reply is sent
    public final int mode;
    public final Result reply;

    public StatusReplyRunnable(final Result reply, final int mode) {
        this.mode = mode;
        this.reply = reply;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Mode 0 replies {"status": "skippedNoToken"} and mode 1 replies {"status":
                // "deleted"}, each built as a read-only Kotlin map.
                Map<String, String> result = MapsKt.mapOf(new Pair<>("status", "skippedNoToken"));

                reply.success(result);
                return;
            }
            case 1: {
                Map<String, String> result = MapsKt.mapOf(new Pair<>("status", "deleted"));

                reply.success(result);
                return;
            }
            // Mode 2 and every other value reply success with null rather than an error.
            case 2:
                reply.success(null);
                return;
            default:
                reply.success(null);
                return;
        }
    }
}
