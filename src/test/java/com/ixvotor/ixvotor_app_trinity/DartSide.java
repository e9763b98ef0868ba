package com.ixvotor.ixvotor_app_trinity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import api.StandInServer;

/**
 * The Dart side of the Flutter host under Robolectric: starts MainActivity, sends method calls on
 * its channels as Dart would and collects the replies and the calls the host sends to Dart.
 */
public final class DartSide {
    public final MainActivity activity;

    public DartSide() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private DartExecutor dart() {
        return activity.getFlutterEngine().getDartExecutor();
    }

    /** Sends the call and waits for its reply (the handlers answer on the main thread). */
    public Reply call(String channel, String method, Object arguments) {
        return send(channel, method, arguments).await();
    }

    /** Sends the call; its reply comes in later. */
    public Reply send(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        dart().sendFromDart(channel, new MethodCall(method, arguments), reply);
        return reply;
    }

    /** The calls the host sends to Dart on the channel, from now on (Dart answers null). */
    public List<MethodCall> listen(String channel) {
        List<MethodCall> calls = new ArrayList<>();
        dart().setDartMethodCallHandler(channel, (call, result) -> {
            calls.add(call);
            result.success(null);
        });
        return calls;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One reply: "success" with its value, "error" with code and message, or "notImplemented". */
    public static final class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;
        public String code;
        public String message;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            code = errorCode;
            message = errorMessage;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        /** Runs the main looper until the reply is in (a handler may answer from another thread). */
        public Reply await() {
            try {
                StandInServer.waitFor(() -> kind != null);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        @Override
        public String toString() {
            return "error".equals(kind) ? kind + " " + code + ": " + message
                    : "success".equals(kind) ? kind + " " + value : kind;
        }
    }
}
