package event;

import android.app.Activity;

/**
 * Payment request from a page (url, payType), or, with act, a payment screen that closed.
 */
public class PaymentEvent {
    public Activity act;
    public String url;
    public int payType;

    public PaymentEvent(Activity act) {
        this.act = act;
    }

    public PaymentEvent(String url, int payType) {
        this.url = url;
        this.payType = payType;
    }
}
