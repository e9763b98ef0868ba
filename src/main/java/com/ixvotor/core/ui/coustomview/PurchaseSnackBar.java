package com.ixvotor.core.ui.coustomview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The viewer's bar at the bottom that tells of a purchase (e.g. the jumping pass coupon): an icon
 * and a message. It goes after a while, or at once when the next one is announced (broadcast
 * intent_filter_jumping_pass_snack_bar_dismiss).
 */
public class PurchaseSnackBar {
    public static final String ACTION_DISMISS = "intent_filter_jumping_pass_snack_bar_dismiss";
    private static final long SHOW_MILLIS = 3000;

    private PurchaseSnackBar() {
    }

    public static class Builder {
        private final Activity activity;
        private int icon;
        private String message = "";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setPurchaseCompleteMsg(String message) {
            this.message = message == null ? "" : message;
            return this;
        }

        public void show(final ViewGroup container) {
            if (container == null || activity.isFinishing()) {
                return;
            }
            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            final LinearLayout bar = new LinearLayout(activity);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setPadding(pad, pad, pad, pad);
            bar.setBackgroundColor(0xF0222222);
            if (icon != 0) {
                ImageView iconView = new ImageView(activity);
                iconView.setImageResource(icon);
                bar.addView(iconView);
            }
            TextView text = new TextView(activity);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setPadding(pad, 0, 0, 0);
            bar.addView(text);
            container.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

            final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
            final Handler handler = new Handler(Looper.getMainLooper());
            final BroadcastReceiver[] receiver = new BroadcastReceiver[1];
            final Runnable dismiss = new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(this);
                    lbm.unregisterReceiver(receiver[0]);
                    container.removeView(bar);
                }
            };
            receiver[0] = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dismiss.run();
                }
            };
            lbm.registerReceiver(receiver[0], new IntentFilter(ACTION_DISMISS));
            handler.postDelayed(dismiss, SHOW_MILLIS);
        }
    }
}
