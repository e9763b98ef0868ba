package payment;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ixvotor.core.util.Logger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.ApiListener;
import api.ApiRequest;
import callback.ResultCallback;
import purchase.PlayStoreReceiptRequest;

/**
 * Google Play Billing for app-money products: buying a product on Google Play, and settling the
 * purchases made there. A purchase gives its app money only when the app server accepts its
 * receipt; only then is it consumed. A purchase not consumed yet (the app closed, the server did
 * not answer) is settled by {@link #handleConsumingThenDispose}.
 */
public class PaymentManager implements PurchasesUpdatedListener {

    private static final String TAG = "PaymentManager";

    public static final String MSG_UNAVAILABLE = "Google Play 결제를 사용할 수 없습니다.\nPlay 스토어 앱과 구글 계정을 확인해 주세요.";
    public static final String MSG_CANCELED = "결제를 취소하셨습니다.";
    public static final String MSG_NO_PRODUCT = "Google Play에서 상품 정보를 찾을 수 없습니다.";
    public static final String MSG_ERROR = "Google Play 결제 중 오류가 발생했습니다.";
    public static final String MSG_PENDING = "결제가 완료되면 앱머니가 지급됩니다.";

    /** The outcome of a purchase: success with the server's message, or the reason it failed. */
    public interface PurchaseListener {
        void onPurchaseResult(boolean success, String message);
    }

    private static PaymentManager instance;

    private BillingClient billingClient;
    private Context context;
    private PurchaseListener purchaseListener;

    private PaymentManager() {
    }

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    /**
     * Buys the product on Google Play; the listener gets the outcome once the purchase is settled,
     * or why it could not be made.
     */
    public void purchase(Activity activity, String productId, PurchaseListener listener) {
        purchaseListener = listener;
        connect(activity, () -> {
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()))
                    .build();
            billingClient.queryProductDetailsAsync(params, (result, details) -> activity.runOnUiThread(() -> {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                    finishPurchase(false, result.getResponseCode() == BillingClient.BillingResponseCode.OK ? MSG_NO_PRODUCT : message(result));
                    return;
                }
                launch(activity, details.get(0));
            }));
        }, result -> finishPurchase(false, message(result)));
    }

    private void launch(Activity activity, ProductDetails details) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .build()))
                .build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            finishPurchase(false, message(result));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            finishPurchase(false, message(result));
            return;
        }
        boolean purchased = false;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                purchased = true;
                settle(purchase, (success, message) -> finishPurchase(success, message));
            }
        }
        if (!purchased) {
            finishPurchase(false, MSG_PENDING);
        }
    }

    /**
     * Settles the Google Play purchases not consumed yet, then closes the connection. The callback
     * gets true when every purchase found (none included) was settled, false when Google Play could
     * not be asked or a purchase was refused.
     */
    public void handleConsumingThenDispose(Activity activity, ResultCallback.ResultListener<Boolean> callback) {
        connect(activity, () -> billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> activity.runOnUiThread(() -> {
                    List<Purchase> unsettled = new ArrayList<>();
                    for (Purchase purchase : purchases == null ? Collections.<Purchase>emptyList() : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            unsettled.add(purchase);
                        }
                    }
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Logger.d(TAG, "handleConsumingThenDispose() :: cannot query the purchases: " + result.getDebugMessage());
                        dispose(callback, false);
                    } else if (unsettled.isEmpty()) {
                        Logger.d(TAG, "handleConsumingThenDispose() :: no purchase to consume");
                        dispose(callback, true);
                    } else {
                        settleAll(unsettled, true, callback);
                    }
                })), result -> {
            Logger.d(TAG, "handleConsumingThenDispose() :: " + MSG_UNAVAILABLE.replace('\n', ' ') + " no purchase checked ("
                    + result.getResponseCode() + " " + result.getDebugMessage() + ")");
            dispose(callback, false);
        });
    }

    private void settleAll(List<Purchase> purchases, boolean allSettled, ResultCallback.ResultListener<Boolean> callback) {
        if (purchases.isEmpty()) {
            dispose(callback, allSettled);
            return;
        }
        settle(purchases.remove(0), (success, message) -> settleAll(purchases, allSettled && success, callback));
    }

    /** Hands the purchase's receipt to the app server and consumes it once the server took it. */
    private void settle(Purchase purchase, PurchaseListener listener) {
        String productId = purchase.getProducts().isEmpty() ? "" : purchase.getProducts().get(0);
        PlayStoreReceiptRequest request = new PlayStoreReceiptRequest(context, productId, purchase.getOrderId(), purchase.getPurchaseToken());
        request.setDisableCheckError(true);
        request.setListener(new ApiListener() {
            @Override
            public void onSuccess(ApiRequest request, JSONObject response) {
                JSONObject header = response == null ? null : response.optJSONObject("header");
                String message = header == null ? MSG_ERROR : header.optString("message");
                if (!request.checkResponse(response)) {
                    Logger.d(TAG, "settle() :: receipt refused: " + message);
                    listener.onPurchaseResult(false, message);
                    return;
                }
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.consumeAsync(params, (result, token) -> listener.onPurchaseResult(
                        result.getResponseCode() == BillingClient.BillingResponseCode.OK, message));
            }

            @Override
            public void onFailure(ApiRequest request, int statusCode) {
                listener.onPurchaseResult(false, MSG_ERROR);
            }
        });
        request.request();
    }

    private interface Failure {
        void onFailure(BillingResult result);
    }

    /** Runs onReady once Google Play Billing is connected, else onFailure with the reason. */
    private void connect(Activity activity, Runnable onReady, Failure onFailure) {
        context = activity.getApplicationContext();
        if (billingClient != null && billingClient.isReady()) {
            onReady.run();
            return;
        }
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                activity.runOnUiThread(() -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        onReady.run();
                    } else {
                        onFailure.onFailure(result);
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logger.d(TAG, "onBillingServiceDisconnected()");
            }
        });
    }

    private void finishPurchase(boolean success, String message) {
        if (purchaseListener != null) {
            purchaseListener.onPurchaseResult(success, message);
        }
    }

    private void dispose(ResultCallback.ResultListener<Boolean> callback, boolean result) {
        onDestroy();
        callback.onResult(result);
    }

    private static String message(BillingResult result) {
        switch (result.getResponseCode()) {
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return MSG_UNAVAILABLE;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return MSG_CANCELED;
            default:
                return MSG_ERROR + " (" + result.getResponseCode() + ")";
        }
    }

    /** Closes the connection to Google Play; the screen's listener is let go. */
    public void onDestroy() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        purchaseListener = null;
    }
}
