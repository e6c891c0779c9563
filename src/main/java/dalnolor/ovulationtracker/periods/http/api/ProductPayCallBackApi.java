/*
 * Describes the pay/productPayCallBack request, which reports a purchase through its product id,
 * order id, price, currency code and token. Each value is stored by a setter that returns this, so
 * the whole report can be built in one chain.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

public class ProductPayCallBackApi implements IRequestApi {

    @Override
    public String getApi() {
        return "pay/productPayCallBack";
    }

    public static final class Bean {

    }

    private String productId;
    private String orderId;
    /**
     * The price is a long in micros, millionths of the currency unit, so 4.99 becomes 4990000; it
     * is read together with priceCurrencyCode.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String token;

    public ProductPayCallBackApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public ProductPayCallBackApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public ProductPayCallBackApi setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
        return this;
    }

    public ProductPayCallBackApi setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
        return this;
    }

    public ProductPayCallBackApi setToken(String token) {
        this.token = token;
        return this;
    }
}
