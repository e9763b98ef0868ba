package common;

import android.app.Activity;
import android.content.Intent;

import com.ixvotor.core.activity.FreeCouponWebViewACT;
import com.ixvotor.ixvotor.R;

/**
 * Opens the free-coupon pages (wait-for-free, gift box, jumping pass) on the tab of the given
 * page.
 */
public class CouponManager {
    private static final CouponManager INSTANCE = new CouponManager();

    private CouponManager() {
    }

    public static CouponManager getInstance() {
        return INSTANCE;
    }

    public void startFreeCouponActivity(Activity activity, String url, String tabTitle) {
        Intent intent = new Intent(activity, FreeCouponWebViewACT.class);
        intent.putExtra("intent_free_coupon_url", url);
        intent.putExtra("intent_free_coupon_tab", tabTitle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
