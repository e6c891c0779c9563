/*
 * Bean for one subscription offer: product id, two tag lists, free-trial days, billing period, an
 * index and a countdown. Only the productId and billingPeriod getters pass through optString. The
 * tag lists are returned exactly as stored, so they may be null, and the caller gets the same list
 * instance that was set.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class SubscriptionOfferDetails extends BaseBean {

    private String productId;
    private List<String> basicTags;
    private List<String> discountTags;
    private int freeTrialDays;
    private String billingPeriod;
    /**
     * index and countDown default to 0 and are returned raw, with no opt helper.
     */
    private int index;
    private int countDown;

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public String getProductId() {
        return optString(productId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public List<String> getBasicTags() {
        return basicTags;
    }

    public void setBasicTags(List<String> basicTags) {
        this.basicTags = basicTags;
    }

    public List<String> getDiscountTags() {
        return discountTags;
    }

    public void setDiscountTags(List<String> discountTags) {
        this.discountTags = discountTags;
    }

    public int getFreeTrialDays() {
        return freeTrialDays;
    }

    public void setFreeTrialDays(int freeTrialDays) {
        this.freeTrialDays = freeTrialDays;
    }

    public String getBillingPeriod() {
        return optString(billingPeriod);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }
}
