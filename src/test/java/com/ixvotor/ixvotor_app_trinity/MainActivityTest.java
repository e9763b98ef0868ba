package com.ixvotor.ixvotor_app_trinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Flutter host screen: its registered channels, volume keys, multi-window and swipe-away. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String KEYS = "com.ixvotor.dispatcher_key_event";

    @Test
    public void volumeKeysGoToDartAndAreKeptFromTheSystemOnlyWhenDartAsks() {
        DartSide dart = new DartSide();
        List<MethodCall> sent = dart.listen(KEYS);

        assertFalse(dart.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(true, dart.call(KEYS, "preventSystemVolumeChange", true).value);
        assertTrue(dart.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(true, dart.call(KEYS, "preventSystemVolumeChange", false).value);
        assertFalse(dart.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        DartSide.idle();

        List<Object> keys = new ArrayList<>();
        for (MethodCall call : sent) {
            assertEquals("volumeKeyPressed", call.method);
            keys.add(call.arguments);
        }
        assertEquals(List.of("up", "down", "up"), keys);
    }

    @Test
    public void multiWindowModeIsAskedAndItsChangesAreSent() {
        DartSide dart = new DartSide();
        List<MethodCall> sent = dart.listen("com.ixvotor.multi_window");

        assertEquals(false, dart.call("com.ixvotor.multi_window", "isInMultiWindowMode", null).value);
        dart.activity.onMultiWindowModeChanged(true);
        DartSide.idle();

        assertEquals(1, sent.size());
        assertEquals("onMultiWindowModeChanged", sent.get(0).method);
        assertEquals(true, sent.get(0).arguments);
    }

    @Test
    public void swipeAwayFromRecentsIsReadOnceByDart() {
        DartSide dart = new DartSide();
        Intent started = shadowOf(dart.activity).getNextStartedService();
        assertEquals(TaskRemovedService.class.getName(), started.getComponent().getClassName());
        assertEquals(false, dart.call("com.ixvotor.app_process", "consumeUserTaskRemoved", null).value);

        Robolectric.buildService(TaskRemovedService.class, started).create().get().onTaskRemoved(started);

        assertEquals(true, dart.call("com.ixvotor.app_process", "consumeUserTaskRemoved", null).value);
        assertEquals(false, dart.call("com.ixvotor.app_process", "consumeUserTaskRemoved", null).value);
    }

    @Test
    public void everyChannelAnswersAnUnknownMethodNotImplemented() {
        DartSide dart = new DartSide();
        List<String> channels = new ArrayList<>(MainActivity.Companion.getCHANNEL_NAMES());
        channels.addAll(List.of("com.ixvotor.adid", "com.ixvotor.android_uuid", KEYS,
                "com.ixvotor.native_user_data", "com.ixvotor.naver_login", "com.eltetec.offerwall.flutter",
                "com.ixvotor.not_registered"));
        for (String channel : channels) {
            assertEquals(channel, "notImplemented", dart.call(channel, "noSuchMethod", null).kind);
        }
    }
}
