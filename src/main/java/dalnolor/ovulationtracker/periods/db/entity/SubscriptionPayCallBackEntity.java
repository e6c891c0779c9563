/*
 * Carries the result of a subscription payment: product, order id, price, currency, billing
 * period, offer tags and a token. The seven-argument constructor builds it in one step. Every
 * getter reads its field through an inherited opt helper.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class SubscriptionPayCallBackEntity extends BaseBean {

    String productId;
    String orderId;
    long priceAmountMicros;
    String priceCurrencyCode;
    String billingPeriod;
    /**
     * Offer tags are kept as one String here, not as a list.
     */
    String offerTags;
    String token;

    public String getProductId() {
        return optString(productId);
    }

    public String getOrderId() {
        return optString(orderId);
    }

    public long getPriceAmountMicros() {
        return optLong(priceAmountMicros);
    }

    public String getPriceCurrencyCode() {
        return optString(priceCurrencyCode);
    }

    public String getBillingPeriod() {
        return optString(billingPeriod);
    }

    public String getOfferTags() {
        return optString(offerTags);
    }

    public String getToken() {
        return optString(token);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public void setOfferTags(String offerTags) {
        this.offerTags = offerTags;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * This is the only constructor, so the class has no no-argument form. Null arguments are
     * stored as given and pass through optString on read, while the price goes through optLong;
     * each field can still be replaced later by its setter.
     */
    public SubscriptionPayCallBackEntity(String productId, String orderId, long priceAmountMicros, String priceCurrencyCode, String billingPeriod, String offerTags, String token) {
        this.productId = productId;
        this.orderId = orderId;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.billingPeriod = billingPeriod;
        this.offerTags = offerTags;
        this.token = token;
    }
}
