package com.ixvotor.ixvotor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ixvotor.core.renewal.activity.MainNewACT;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import api.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: surefire runs it only when named): starts the launcher
 * intent with the app server's stand-in up, prints where the start ends, then opens the main
 * screen the way SplashACT does behind its checks and prints what it shows; screenshots of both
 * go to target/.
 *
 *   mvn -q test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandInServer.signWithADebugCertificate();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("launcher intent: " + launcher.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        StandInServer.waitFor(() -> splash.isFinishing() || shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("the start ends in " + splash.getClass().getSimpleName()
                    + (splash.isFinishing() ? ": it finished at its signing-key check (app.key is the release key)" : ": it is still open"));
        } else {
            System.out.println("the start goes on to " + next.getComponent().getClassName());
        }
        screenshot(splash, "start-splash.png");

        System.out.println("behind the checks, SplashACT opens " + MainNewACT.class.getName());
        Activity main = Robolectric.buildActivity(MainNewACT.class, next != null ? next : new Intent()).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_main);
        StandInServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        main.getWindow().getDecorView().measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        main.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        System.out.println("the main screen shows:");
        print(main.getWindow().getDecorView(), "  ");
        screenshot(main, "start-main.png");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
