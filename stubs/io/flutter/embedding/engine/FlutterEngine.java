/*
 * Stand-in for the Flutter engine and its Android embedding (io.flutter), which no registry here
 * serves: only the members the Flutter host (MainActivity, app.bridge2) calls. No Dart runs; the
 * host program or a test plays the Dart side through DartExecutor. See the README.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

/** One engine: its messenger to Dart and its plugins. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(
                new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /** Stops the engine: its plugins are detached. */
    public void destroy() {
        plugins.removeAll();
    }
}
