package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.eltetec.offerwall.OfferwallStandIn;
import com.ixvotor.ixvotor_app_trinity.DartSide;
import com.ixvotor.ixvotor_app_trinity.EltetecActivity;
import com.ixvotor.ixvotor_app_trinity.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offerwall for Dart (com.eltetec.offerwall.flutter): its screen and the app-wide theme. */
@RunWith(RobolectricTestRunner.class)
public class EltetecOfferwallPluginTest {
    private static final String CHANNEL = "com.eltetec.offerwall.flutter";

    @Rule
    public OfferwallStandIn standIn = new OfferwallStandIn();

    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test
    public void offerwallScreenStartsWithTheKeysAndTheme() {
        DartSide dart = new DartSide();
        Map<String, Object> args = new HashMap<>();
        args.put("theme", "DARK");
        args.put("pubkey", OfferwallStandIn.PUB_KEY);
        args.put("userkey", OfferwallStandIn.USER_KEY);
        assertEquals("액티비티 시작 성공", dart.call(CHANNEL, "startEltetecOfferwallViewType", args).value);

        Intent started = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(EltetecActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("DARK", started.getStringExtra("intent_theme"));
        assertEquals(true, started.getBooleanExtra("intent_isDarkMode", false));
        EltetecActivity screen = standIn.start(EltetecActivity.class, started).get();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.offerwall_container)).getChildCount());

        dart.call(CHANNEL, "startEltetecOfferwallViewType", Map.of("pubkey", OfferwallStandIn.PUB_KEY));
        started = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals("LIGHT", started.getStringExtra("intent_theme"));
        assertEquals(false, started.getBooleanExtra("intent_isDarkMode", true));
    }

    @Test
    public void themeSetsTheAppsNightMode() {
        DartSide dart = new DartSide();
        assertEquals("테마 세팅 성공", dart.call(CHANNEL, "setOfferwallGNBTheme", Map.of("themeType", "DARK")).value);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        dart.call(CHANNEL, "setOfferwallGNBTheme", Map.of("themeType", "LIGHT"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals("ELTETEC_ERROR", dart.call(CHANNEL, "setOfferwallGNBTheme", Map.of()).code);
    }
}
