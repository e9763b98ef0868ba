/*
 * Stand-in for the Flutter engine and its Android embedding (io.flutter), which no registry here
 * serves: only the members the Flutter host (MainActivity, app.bridge2) calls. No Dart runs; the
 * host program or a test plays the Dart side through DartExecutor. See the README.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
