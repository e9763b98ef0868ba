/*
 * Stand-in for the Flutter engine and its Android embedding (io.flutter), which no registry here
 * serves: only the members the Flutter host (MainActivity, app.bridge2) calls. No Dart runs; the
 * host program or a test plays the Dart side through DartExecutor. See the README.
 */
package io.flutter.embedding.engine.plugins.activity;

/** A plugin that is told which activity shows the engine. */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
