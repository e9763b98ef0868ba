package dialog;

import android.app.Activity;

import com.ixvotor.ixvotor.R;

/**
 * Guide dialog of the daily-gift free coupons.
 */
public class GiftDialog extends PopupDialog {
    public GiftDialog(Activity activity) {
        super(activity, R.string.gift_free_coupon_guide_title, R.string.gift_free_coupon_guide_message);
    }
}
