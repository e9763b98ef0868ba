package com.ixvotor.ixvotor_app_trinity;

import android.view.KeyEvent;

import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part, as a Dart program would play it: starts MainActivity under Robolectric, sends a
 * method call on each channel and prints the replies. Not a test (no assertions); run it with
 * mvn -o -q test -Dtest=FlutterHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterHostExample {
    private DartSide dart;

    private void show(String channel, String method, Object arguments) {
        System.out.println(channel + " " + method + " -> " + dart.call(channel, method, arguments));
    }

    @Test
    public void run() {
        dart = new DartSide();
        show("com.ixvotor.adid", "getAdvertisingId", null);
        show("com.ixvotor.android_uuid", "getDeviceOnlyUUID", null);
        show("com.ixvotor.dispatcher_key_event", "preventSystemVolumeChange", true);
        show("com.ixvotor.native_user_data", "getNativeUserData", null);
        show("com.ixvotor.naver_login", "initialize",
                Map.of("clientId", "id", "clientSecret", "secret", "clientName", "IxvoTor"));
        show("com.eltetec.offerwall.flutter", "setOfferwallGNBTheme", Map.of("themeType", "LIGHT"));
        show("com.ixvotor.multi_window", "isInMultiWindowMode", null);
        show("com.ixvotor.app_process", "consumeUserTaskRemoved", null);
        show("com.ixvotor.apk_install", "installApk", Map.of("filePath", "/nowhere/update.apk"));
        show("com.ixvotor.exit_info", "getLastProcessExitInfo", null);
        show("com.ixvotor.intent_url", "launchIntentUrl",
                Map.of("intentUrl", "intent://open#Intent;scheme=ixvotor;end"));
        show("com.ixvotor.frame_rate", "limit60", null);
        show("com.ixvotor.network_type", "getNetworkType", null);
        show("com.ixvotor.install_permission", "openInstallPermissionSettings", null);
        show("com.ixvotor.legacy_database", "deleteDatabase", null);
        show("com.ixvotor.webview_keyboard", "hideKeyboard", null);
        show("com.ixvotor.navigation_bar", "getNavigationBarColor", null);
        show("com.ixvotor.navigation_bar", "noSuchMethod", null);
        List<MethodCall> toDart = dart.listen("com.ixvotor.dispatcher_key_event");
        dart.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        DartSide.idle();
        for (MethodCall call : toDart) {
            System.out.println("to Dart: com.ixvotor.dispatcher_key_event " + call.method + " " + call.arguments);
        }
    }
}
