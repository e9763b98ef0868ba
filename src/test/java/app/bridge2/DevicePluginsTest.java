package app.bridge2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import com.ixvotor.ixvotor_app_trinity.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device id plugins: advertising id and the legacy app's GUID, as Dart calls them. */
@RunWith(RobolectricTestRunner.class)
public class DevicePluginsTest {
    private static final String ADID = "com.ixvotor.adid";
    private static final String UUID = "com.ixvotor.android_uuid";

    @Test
    public void advertisingIdIsEmptyWithoutPlayServicesAndTheLegacyOneIsReadAndRemoved() {
        DartSide dart = new DartSide();
        assertEquals("", dart.call(ADID, "getAdvertisingId", null).value);

        dart.activity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).edit()
                .putString("device_adid", "38400000-8cf0-11bd-b23e-10b96e40000d").commit();
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", dart.call(ADID, "getSavedAdvertisingId", null).value);
        assertEquals(true, dart.call(ADID, "hasSavedAdvertisingId", null).value);
        assertEquals(true, dart.call(ADID, "removeNativeAdvertisingId", null).value);
        assertEquals(false, dart.call(ADID, "hasSavedAdvertisingId", null).value);
        assertEquals("", dart.call(ADID, "getSavedAdvertisingId", null).value);
    }

    @Test
    public void legacyAppIdAndDeviceIdAreReadAndTheAppIdRemoved() {
        DartSide dart = new DartSide();
        // as the native app (MBApplication) keeps its GUID
        dart.activity.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE).edit()
                .putString("pf_ixvotor_guid_uuid", "6f1c2a9e-legacy").commit();
        Settings.Secure.putString(dart.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");

        assertEquals("6f1c2a9e-legacy", dart.call(UUID, "getNativeAppId", null).value);
        assertEquals("a1b2c3d4e5f60708", dart.call(UUID, "getDeviceOnlyUUID", null).value);
        assertEquals(true, dart.call(UUID, "removeNativeAppId", null).value);
        assertEquals("", dart.call(UUID, "getNativeAppId", null).value);
    }
}
