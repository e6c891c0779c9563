/*
 * Reports a completed store subscription purchase to pay/subscriptionPayCallBack. Each setter
 * stores one field and returns this, so callers can chain them in any order. A field never set
 * stays null, or 0 for the price. The response Bean is empty, so only success or failure of the
 * call matters.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * {
 * "orderId": "xxx",
 * "productId": "period.fee.week2",
 * "priceAmountMicros": 1660000,
 * "priceCurrencyCode": "$",
 * "billingPeriod": "P1W",
 * "offerTags": "[]",
 * "token": "xxx"
 * }
 */
public class SubscriptionPayCallBackApi implements IRequestApi {
    String productId;
    String orderId;
    /**
     * The price is in millionths of the currency unit: the sample 1660000 is 1660000 / 1000000 =
     * 1.66.
     */
    long priceAmountMicros;
    String priceCurrencyCode;
    /**
     * An ISO 8601 duration, so the sample P1W means one week.
     */
    String billingPeriod;
    /**
     * Sent as text: the sample carries the JSON array "[]" inside a string, not as a list.
     */
    String offerTags;
    String token;

    public SubscriptionPayCallBackApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public SubscriptionPayCallBackApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public SubscriptionPayCallBackApi setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
        return this;
    }

    public SubscriptionPayCallBackApi setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
        return this;
    }

    public SubscriptionPayCallBackApi setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
        return this;
    }

    public SubscriptionPayCallBackApi setOfferTags(String offerTags) {
        this.offerTags = offerTags;
        return this;
    }

    public SubscriptionPayCallBackApi setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public String getApi() {
        return "pay/subscriptionPayCallBack";
    }

    public final static class Bean {

    }
}
