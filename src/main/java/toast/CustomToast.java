package toast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * A toast drawn inside the screen's own layout, near its bottom: it goes after a short while, or at
 * once when the next one is announced (broadcast intent_filter_dismiss_custom_toast).
 */
public class CustomToast {
    public static final String ACTION_DISMISS = "intent_filter_dismiss_custom_toast";
    private static final long SHOW_MILLIS = 2000;

    private CustomToast() {
    }

    public static class Builder {
        private final Activity activity;
        private String message = "";
        private int bottomPadding;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMessage(String message) {
            this.message = message == null ? "" : message;
            return this;
        }

        public Builder setBottomPadding(int bottomPadding) {
            this.bottomPadding = bottomPadding;
            return this;
        }

        public void show(final ViewGroup container) {
            if (container == null || activity.isFinishing()) {
                return;
            }
            final TextView view = new TextView(activity);
            view.setText(message);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = dp(12);
            view.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xE6333333);
            bg.setCornerRadius(dp(8));
            view.setBackground(bg);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = bottomPadding;
            container.addView(view, lp);

            final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
            final Handler handler = new Handler(Looper.getMainLooper());
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dismiss(container, view, this, lbm, handler);
                }
            };
            lbm.registerReceiver(receiver, new IntentFilter(ACTION_DISMISS));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss(container, view, receiver, lbm, handler);
                }
            }, SHOW_MILLIS);
        }

        private int dp(int value) {
            return (int) (value * activity.getResources().getDisplayMetrics().density);
        }
    }

    static void dismiss(ViewGroup container, TextView view, BroadcastReceiver receiver, LocalBroadcastManager lbm, Handler handler) {
        handler.removeCallbacksAndMessages(null);
        lbm.unregisterReceiver(receiver);
        container.removeView(view);
    }
}
