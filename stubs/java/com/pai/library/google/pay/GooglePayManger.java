// Stand-in for the in-house Play Billing wrapper (com.pai.library.google.pay, not served). It hands out a
// BillingClient (the served Play Billing API) that connects to no store and answers unpaid: no purchases,
// no products, and a purchase flow that cannot start. Only a test's own call to setPurchasesForTest gives
// it purchases; all callbacks come on the main thread, as Play Billing's do.
package com.pai.library.google.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GooglePayManger {

    private static GooglePayManger instance;

    private final List<Purchase> purchases = new ArrayList<>();
    private LocalBillingClient billingClient;

    public static synchronized GooglePayManger getInstance() {
        if (instance == null) {
            instance = new GooglePayManger();
        }
        return instance;
    }

    /** Builds the client with the app's purchase listener and connects it. */
    public void create(Context context, PurchasesUpdatedListener purchasesUpdatedListener,
                       BillingClientStateListener stateListener) {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient = new LocalBillingClient(purchasesUpdatedListener);
        billingClient.startConnection(stateListener);
    }

    /** Null until create() has run, as with the real wrapper. */
    public BillingClient getBillingClient() {
        return billingClient;
    }

    /** For tests only: the purchases the store reports from now on (built with new Purchase(json, signature)). */
    public void setPurchasesForTest(List<Purchase> list) {
        synchronized (purchases) {
            purchases.clear();
            if (list != null) {
                purchases.addAll(list);
            }
        }
    }

    private List<Purchase> purchases() {
        synchronized (purchases) {
            return new ArrayList<>(purchases);
        }
    }

    private void markAcknowledged(String token) throws JSONException {
        synchronized (purchases) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase p = purchases.get(i);
                if (p.getPurchaseToken().equals(token)) {
                    JSONObject json = new JSONObject(p.getOriginalJson()).put("acknowledged", true);
                    purchases.set(i, new Purchase(json.toString(), p.getSignature()));
                }
            }
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private final class LocalBillingClient extends BillingClient {

        private final Handler main = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener purchasesUpdatedListener;
        private volatile int state = ConnectionState.DISCONNECTED;

        LocalBillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
        }

        private BillingResult notReady() {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready.");
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            state = ConnectionState.CONNECTING;
            main.post(() -> {
                if (state != ConnectionState.CONNECTING) {
                    return;
                }
                state = ConnectionState.CONNECTED;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            });
        }

        @Override
        public void endConnection() {
            state = ConnectionState.CLOSED;
        }

        @Override
        public boolean isReady() {
            return state == ConnectionState.CONNECTED;
        }

        @Override
        public int getConnectionState() {
            return state;
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            BillingResult r = isReady() ? result(BillingResponseCode.OK, "") : notReady();
            List<Purchase> list = isReady() ? purchases() : Collections.emptyList();
            main.post(() -> listener.onQueryPurchasesResponse(r, list));
        }

        @Override
        public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
            queryPurchasesAsync((QueryPurchasesParams) null, listener);
        }

        /** No store, so no product can be described. */
        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            BillingResult r = isReady() ? result(BillingResponseCode.OK, "") : notReady();
            main.post(() -> listener.onProductDetailsResponse(r, new ArrayList<>()));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            BillingResult r = isReady()
                    ? result(BillingResponseCode.BILLING_UNAVAILABLE, "No store to buy from.") : notReady();
            main.post(() -> {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(r, null);
                }
            });
            return r;
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            BillingResult r;
            if (!isReady()) {
                r = notReady();
            } else {
                try {
                    markAcknowledged(params.getPurchaseToken());
                    r = result(BillingResponseCode.OK, "");
                } catch (JSONException e) {
                    r = result(BillingResponseCode.ERROR, e.getMessage());
                }
            }
            BillingResult answer = r;
            main.post(() -> listener.onAcknowledgePurchaseResponse(answer));
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            main.post(() -> listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, ""), params.getPurchaseToken()));
        }

        @Override
        public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
            return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
            main.post(() -> listener.onPriceChangeConfirmationResult(result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "")));
        }

        @Override
        public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
            main.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
            queryPurchaseHistoryAsync((QueryPurchaseHistoryParams) null, listener);
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
        }
    }
}
