package dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.ixvotor.ixvotor.R;

/**
 * Guide dialog of the free-coupon pages. The view type picks the guide: 2000 the jumping-pass
 * free coupon, 3000 the jumping-pass coupon.
 */
public class PopupDialog {
    public static final int VIEW_TYPE_JUMPING_FREE_COUPON = 2000;
    public static final int VIEW_TYPE_JUMPING_COUPON = 3000;

    private final Activity activity;
    private int titleRes;
    private int messageRes;
    private AlertDialog dialog;

    public PopupDialog(Activity activity) {
        this(activity, R.string.jumping_pass_page_title, R.string.jumping_coupon_guide_message);
    }

    protected PopupDialog(Activity activity, int titleRes, int messageRes) {
        this.activity = activity;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    public void setViewType(int viewType) {
        messageRes = viewType == VIEW_TYPE_JUMPING_FREE_COUPON
                ? R.string.jumping_free_coupon_guide_message : R.string.jumping_coupon_guide_message;
    }

    /**
     * Shows the dialog after the delay, unless the screen is closing by then.
     */
    public void runShow(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || isShowing()) {
                    return;
                }
                dialog = new AlertDialog.Builder(activity)
                        .setTitle(titleRes)
                        .setMessage(messageRes)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }, delayMillis);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }
}
