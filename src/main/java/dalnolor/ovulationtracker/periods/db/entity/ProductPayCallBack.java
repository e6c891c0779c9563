/*
 * Carries the result of one purchase: product id, order id, price in micro units, currency code
 * and a token. All five are set at once through the single constructor, and the string getters go
 * through BaseBean's optString.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class ProductPayCallBack extends BaseBean {
    private String productId;
    private String orderId;
    /**
     * 微美元，如果愿意，可转换成实际支付金额.如1USD存成的是1,000,000
     */
    private long priceAmountMicros;
    /**
     * Read together with priceAmountMicros to get the paid amount, e.g. 4990000 gives 4.99 in this
     * currency.
     */
    private String priceCurrencyCode;
    /**
     * 后台校验订阅有效性参数
     */
    private String token;


    public String getProductId() {
        return optString(productId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return optString(orderId);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the raw micro value, so a caller that wants the amount must divide by 1,000,000
     * itself.
     */
    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return optString(priceCurrencyCode);
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getToken() {
        return optString(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * As the only constructor, it leaves the class without a no-argument constructor. Each value
     * is stored exactly as passed, with no checks.
     */
    public ProductPayCallBack(String productId, String orderId, long priceAmountMicros, String priceCurrencyCode, String token) {
        this.productId = productId;
        this.orderId = orderId;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.token = token;
    }
}
