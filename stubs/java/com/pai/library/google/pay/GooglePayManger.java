// Stand-in for the in-house Play Billing wrapper (com.pai.library.google.pay, not served). It hands out a
// BillingClient (the served Play Billing API) that connects to no store and answers unpaid. It describes the
// subscriptions the app asks for (ids, base plans, offers and prices) from catalogue.json beside this file
// (system property billing.catalogue), so the paywall lists them; buying ends "user cancelled" and the store
// lists no purchase. Only a test's own call to setPurchasesForTest gives it purchases (then buying reports
// them as bought); all callbacks come on the main thread, as Play Billing's do.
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
import com.android.billingclient.api.ProductDetails;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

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

    /** The catalogue's products of the given ids, as Play describes them: one offer per base plan, plus its offers. */
    private static List<ProductDetails> describe(List<String> productIds) throws Exception {
        String file = System.getProperty("billing.catalogue", "stubs/java/com/pai/library/google/pay/catalogue.json");
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        String currency = catalogue.getString("currency");
        NumberFormat money = NumberFormat.getCurrencyInstance(Locale.US);
        money.setCurrency(Currency.getInstance(currency));
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        details.setAccessible(true);
        List<ProductDetails> out = new ArrayList<>();
        JSONArray products = catalogue.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            String id = product.getString("productId");
            if (!productIds.contains(id)) {
                continue;
            }
            JSONArray offers = new JSONArray();
            JSONArray plans = product.getJSONArray("basePlans");
            for (int j = 0; j < plans.length(); j++) {
                JSONObject plan = plans.getJSONObject(j);
                BigDecimal price = new BigDecimal(plan.getString("price"));
                JSONObject phase = new JSONObject().put("priceAmountMicros", price.movePointRight(6).longValueExact())
                        .put("priceCurrencyCode", currency).put("formattedPrice", money.format(price))
                        .put("billingPeriod", plan.getString("billingPeriod")).put("recurrenceMode", 1);
                offers.put(offer(id, plan, null, plan.getJSONArray("tags"), new JSONArray().put(phase)));
                JSONArray planOffers = plan.optJSONArray("offers");
                for (int k = 0; planOffers != null && k < planOffers.length(); k++) {
                    JSONObject o = planOffers.getJSONObject(k);
                    JSONArray tags = new JSONArray(plan.getJSONArray("tags").toString());
                    for (int t = 0; t < o.getJSONArray("tags").length(); t++) {
                        tags.put(o.getJSONArray("tags").getString(t));
                    }
                    JSONObject trial = new JSONObject().put("priceAmountMicros", 0).put("priceCurrencyCode", currency)
                            .put("formattedPrice", "Free").put("billingPeriod", o.getString("freeTrial"))
                            .put("recurrenceMode", 2).put("billingCycleCount", 1);
                    offers.put(offer(id, plan, o.getString("offerId"), tags, new JSONArray().put(trial).put(phase)));
                }
            }
            JSONObject json = new JSONObject().put("productId", id).put("type", BillingClient.ProductType.SUBS)
                    .put("name", product.getString("name")).put("title", product.getString("name"))
                    .put("description", product.getString("description")).put("subscriptionOfferDetails", offers);
            out.add(details.newInstance(json.toString()));
        }
        return out;
    }

    private static JSONObject offer(String productId, JSONObject plan, String offerId, JSONArray tags, JSONArray phases) throws JSONException {
        String basePlanId = plan.getString("basePlanId");
        return new JSONObject().put("basePlanId", basePlanId).put("offerId", offerId).put("offerTags", tags)
                .put("offerIdToken", productId + ":" + basePlanId + ":" + offerId).put("pricingPhases", phases);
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

        /**
         * Binds to no store: it reports OK on the next main-thread turn, unless endConnection ran
         * first, and never calls onBillingServiceDisconnected. Play Billing instead binds to the
         * Play Store service and may answer with an error code.
         */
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

        /**
         * The params, and with them the product type, are ignored, so every purchase a test has
         * set is listed. Play Billing lists only owned purchases of the requested type.
         */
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

        /** The asked-for products that the catalogue describes. */
        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            BillingResult r = isReady() ? result(BillingResponseCode.OK, "") : notReady();
            List<ProductDetails> found = new ArrayList<>();
            if (isReady()) {
                try {
                    List<String> ids = new ArrayList<>();
                    // Play Billing 5.1.0 has no public getters here: zza() is the product list, a product's zza() its id.
                    for (Object product : params.zza()) {
                        ids.add(((QueryProductDetailsParams.Product) product).zza());
                    }
                    found.addAll(describe(ids));
                } catch (Exception e) {
                    r = result(BillingResponseCode.ERROR, e.toString());
                }
            }
            BillingResult answer = r;
            main.post(() -> listener.onProductDetailsResponse(answer, found));
        }

        /** The flow "opens" and ends as the person cancelling, unless a test set purchases: those come back bought. */
        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // No purchase screen opens, unlike Play Billing. The ordered product in params is
            // never read, so a test's whole purchase list comes back as bought whatever was
            // ordered.
            List<Purchase> bought = purchases();
            BillingResult r = isReady() ? result(BillingResponseCode.OK, "") : notReady();
            BillingResult outcome = !isReady() || !bought.isEmpty() ? r
                    : result(BillingResponseCode.USER_CANCELED, "No store to buy from.");
            List<Purchase> delivered = outcome.getResponseCode() == BillingResponseCode.OK ? bought : null;
            main.post(() -> {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(outcome, delivered);
                }
            });
            return r;
        }

        /**
         * Only marks the test purchases carrying this token as acknowledged and answers OK even
         * when none matches. Nothing reaches a store, as it would with Play Billing.
         */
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

        /**
         * Answers FEATURE_NOT_SUPPORTED for every feature, where Play Billing reports OK for the
         * features the installed store supports.
         */
        @Override
        public BillingResult isFeatureSupported(String feature) {
            return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
        }

        /**
         * Consumes nothing and answers ITEM_NOT_OWNED for every token, even one a test has set.
         * Play Billing consumes an owned purchase.
         */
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

        /**
         * Always OK with an empty history, even when a test has set purchases. Play Billing
         * returns past purchases.
         */
        @Override
        public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
            main.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
            queryPurchaseHistoryAsync((QueryPurchaseHistoryParams) null, listener);
        }

        /**
         * Ignores the requested SKUs and answers OK with no details. Only queryProductDetailsAsync
         * reads the catalogue.
         */
        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
        }
    }
}
