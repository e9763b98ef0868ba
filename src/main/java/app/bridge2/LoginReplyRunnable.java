/*
 * Sends one reply to a Flutter method call: the value as success, or as the message of a
 * LOGIN_ERROR error when mode is 1.
 */
package app.bridge2;

import io.flutter.plugin.common.MethodChannel.Result;

public final class LoginReplyRunnable implements Runnable {

    // Selects which reply is sent
    public final int mode;
    public final Result reply;
    public final String value;

    public LoginReplyRunnable(final Result reply, final String value, final int mode) {
        this.mode = mode;
        this.reply = reply;
        this.value = value;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                reply.success(value);
                return;
            case 1:
                reply.error("LOGIN_ERROR", value, null);
                return;
            // Any mode other than 1, including 0, sends the value back as success.
            default:
                reply.success(value);
                return;
        }
    }
}
