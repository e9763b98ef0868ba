/*
 * Stand-in for the Flutter engine and its Android embedding (io.flutter), which no registry here
 * serves: only the members the Flutter host (MainActivity, app.bridge2) calls. No Dart runs; the
 * host program or a test plays the Dart side through DartExecutor. See the README.
 */
package io.flutter.plugin.common;

/**
 * The link between the platform and Dart. In this stand-in it carries MethodCalls and their replies
 * as objects (the engine encodes them).
 */
public interface BinaryMessenger {
    /** The platform handler of calls that Dart sends on the channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call to Dart's handler of the channel; the callback (may be null) gets its reply. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
