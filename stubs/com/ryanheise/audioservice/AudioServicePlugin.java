/*
 * Stand-in for the audio_service Flutter plugin (com.ryanheise.audioservice), which no registry
 * here serves: only the member the Flutter host calls.
 */
package com.ryanheise.audioservice;

public class AudioServicePlugin {
    /** Destroys the engine the plugin keeps for playback in the background; this stand-in starts none. */
    public static void disposeFlutterEngine() {
    }
}
