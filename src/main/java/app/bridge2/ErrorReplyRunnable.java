/*
 * Answers a Flutter method call with an error whose code string and message wording depend on
 * mode, combining the numeric code with the message text.
 */
package app.bridge2;

import io.flutter.plugin.common.MethodChannel.Result;

public final class ErrorReplyRunnable implements Runnable {

    // Selects which error is reported
    public final int mode;
    public final Result reply;
    public final int code;
    public final String message;

    public ErrorReplyRunnable(final Result reply, final int code, final String message, final int mode) {
        this.mode = mode;
        this.reply = reply;
        this.code = code;
        this.message = message;
    }

    /**
     * A Flutter Result takes a single reply, so each instance should be run only once.
     */
    @Override
    public void run() {
        // Mode 0 is DISCONNECT_ERROR, 1 is PROFILE_FAILURE and 2 is PROFILE_ERROR, while any other
        // value falls to LOGIN_FAILURE; mode 1 and the default share the "HTTP Status" wording.
        switch (mode) {
            case 0: {
                String errorMessage = "ErrorCode: " + code + ", Message: " + message;

                reply.error("DISCONNECT_ERROR", errorMessage, null);
                return;
            }
            case 1: {
                // For example, code 404 with message "Not Found" gives "HTTP Status: 404, Message:
                // Not Found".
                String errorMessage = "HTTP Status: " + code + ", Message: " + message;

                reply.error("PROFILE_FAILURE", errorMessage, null);
                return;
            }
            case 2: {
                String errorMessage = "Error Code: " + code + ", Message: " + message;

                reply.error("PROFILE_ERROR", errorMessage, null);
                return;
            }
            default: {
                String errorMessage = "HTTP Status: " + code + ", Message: " + message;

                reply.error("LOGIN_FAILURE", errorMessage, null);
                return;
            }
        }
    }
}
