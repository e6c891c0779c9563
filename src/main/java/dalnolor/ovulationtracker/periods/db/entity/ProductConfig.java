/*
 * Holds one product's settings: an enable flag, a product id, and the list of subscription offer
 * details attached to it. SkuListConfig carries a list of these.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class ProductConfig extends BaseBean {
    /**
     * Starts false until setEnableProduct is called, because a boolean field defaults to false.
     */
    private boolean enableProduct;
    private String productId;
    private List<SubscriptionOfferDetails> subscriptionOfferDetails; // 基线套餐（基础订阅套餐）和优惠期套餐

    public boolean isEnableProduct() {
        return enableProduct;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Goes through BaseBean's optString, while getSubscriptionOfferDetails hands back the stored
     * list directly.
     */
    public String getProductId() {
        return optString(productId);
    }

    public void setEnableProduct(boolean enableProduct) {
        this.enableProduct = enableProduct;
    }

    public void setSubscriptionOfferDetails(List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }
}
