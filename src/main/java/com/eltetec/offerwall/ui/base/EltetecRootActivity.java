package com.eltetec.offerwall.ui.base;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.D;
import androidx.core.view.s0_2;
import androidx.core.view.v0_2;

import compat.WindowSupport;

public abstract class EltetecRootActivity extends AppCompatActivity {

    /**
     * Every insets dispatch on rootView goes through applyWindowInsets.
     */
    private void applyInsetsListener(View rootView) {
        D.c(
                rootView,
                (v, insets) ->
                        applyWindowInsets(v, insets)
        );
    }

    private void setLightStatusBar() {
        Window window = getWindow();
        WindowSupport.setDecorFitsSystemWindows(window, false);
    }

    // true unless the UI is in night mode
    private boolean isNightMode() {
        return
                (
                        getResources().getConfiguration().uiMode
                                & Configuration.UI_MODE_NIGHT_MASK
                )
                        != Configuration.UI_MODE_NIGHT_YES;

    }

    /**
     * API 30 and up use the window's insets controller, which can be null, in which case nothing
     * changes. Older versions edit the systemUiVisibility flags.
     */
    private void applySystemBarAppearance() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowInsetsController controller =
                    getWindow().getInsetsController();

            if (controller != null) {
                // isNightMode is true outside night mode, so the branches here follow that
                // inverted meaning.
                if (isNightMode()) {
                    s0_2.l(controller);
                } else {
                    s0_2.u(controller);
                }
            }
        } else {

            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();

            // Sets the light-status-bar flag when not in night mode and clears it in night mode,
            // keeping all other bits.
            if (isNightMode()) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Order is fixed: decor fitting first, then bar appearance, then the padding listener on root.
     */
    public void setupWindowInsets(View root) {
        setLightStatusBar();
        applySystemBarAppearance();
        applyInsetsListener(root);
    }

    private static v0_2 applyInsetPadding(View view, v0_2 insets) {
        // Overwrites any existing padding. Left and right are always 0.
        view.setPadding(
                0,
                insets.a.h(1).b,
                0,
                insets.a.h(2).d
        );
        return v0_2.b;
    }

    public static v0_2 applyWindowInsets(View view, v0_2 insets) {
        return EltetecRootActivity.applyInsetPadding(view, insets);
    }
}
