package dialog;

import android.app.Activity;

import com.ixvotor.ixvotor.R;

/**
 * Guide dialog of the wait-for-free coupons.
 */
public class WaitDialog extends PopupDialog {
    public WaitDialog(Activity activity) {
        super(activity, R.string.wait_free_coupon_guide_title, R.string.wait_free_coupon_guide_message);
    }
}
