/*
 * Base activity that lets content draw under the system bars and chooses the status-bar icon style
 * from the night-mode setting. It also pads a given root view by the status-bar and navigation-bar
 * insets. Subclasses call setupWindowInsets once after setContentView, passing the view to pad.
 */
package com.eltetec.offerwall.ui.base;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public abstract class EltetecRootActivity extends AppCompatActivity {

    private void applyInsetsListener(View rootView) {
        ViewCompat.setOnApplyWindowInsetsListener(
                rootView,
                (v, insets) ->
                        applyWindowInsets(v, insets)
        );
    }

    private void setLightStatusBar() {
        Window window = getWindow();
        // With decor fitting off, the window no longer insets content, so the inset listener adds
        // the padding back.
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }

    // true unless the UI is in night mode
    private boolean isNightMode() {
        // Masks uiMode down to its night bits, so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
        // both give true.
        return
                (
                        getResources().getConfiguration().uiMode
                                & Configuration.UI_MODE_NIGHT_MASK
                )
                        != Configuration.UI_MODE_NIGHT_YES;

    }

    private void applySystemBarAppearance() {

        // API 30 and above use WindowInsetsController; older versions toggle the status-bar flag
        // on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowInsetsController controller =
                    getWindow().getInsetsController();

            if (controller != null) {
                if (isNightMode()) {
                    // Outside night mode, the light appearance gives the status bar dark icons.
                    // The mask limits the change to this one bit, so other appearance bits keep
                    // their values.
                    controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                } else {
                    controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            }
        } else {

            View decorView = getWindow().getDecorView();
            // Reading the flags first keeps every other system UI flag unchanged.
            int flags = decorView.getSystemUiVisibility();

            if (isNightMode()) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            decorView.setSystemUiVisibility(flags);
        }
    }

    public void setupWindowInsets(View root) {
        setLightStatusBar();
        applySystemBarAppearance();
        applyInsetsListener(root);
    }

    private static WindowInsetsCompat applyInsetPadding(View view, WindowInsetsCompat insets) {
        // Left and right stay 0, so horizontal insets are not padded. For example, a 24 px status
        // bar and a 48 px navigation bar give padding (0, 24, 0, 48).
        view.setPadding(
                0,
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                0,
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        );
        // Returning CONSUMED stops the insets from reaching child views, so they do not add the
        // same padding again.
        return WindowInsetsCompat.CONSUMED;
    }

    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        return EltetecRootActivity.applyInsetPadding(view, insets);
    }
}
