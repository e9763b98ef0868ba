/*
 * Returns a HashMap to a Flutter method call as its success result; mode is stored, but every
 * branch sends the same reply.
 */
package app.bridge2;

import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;

public final class MapReplyRunnable implements Runnable {
    public final int mode;
    public final Result reply;
    public final HashMap map;

    public MapReplyRunnable(final Result reply, final HashMap map, final int mode) {
        this.mode = mode;
        this.reply = reply;
        this.map = map;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The stored map reference is sent as is, and it may be null.
                reply.success(map);
                return;
            default:
                reply.success(map);
                return;
        }
    }
}
