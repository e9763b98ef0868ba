package callback;

/**
 * What the payment screen's fragment tells its screen: a payment outside the screen (the web
 * payment page, Google Play) started or ended, and the analytics depth of the list it shows.
 */
public interface PaymentListener {
    void onPaymentInProgress(boolean isStart);

    void onChangeDepth(String gaThirdDepth);
}
