/*
 * Holds an int skuList, the subscription offer details list, an ad slogan type string and an int
 * countDown. Only getAdSloganType goes through optString. The others return their fields directly,
 * so the list can be null and the ints default to 0.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class SkuListData extends BaseBean {
    private int skuList;
    private List<SubscriptionOfferDetails> subscriptionOfferDetails; // 基线套餐（基础订阅套餐）和优惠期套餐
    private String adSloganType;
    private int countDown;


    public void setSkuList(int skuList) {
        this.skuList = skuList;
    }

    public int getSkuList() {
        return skuList;
    }


    public void setSubscriptionOfferDetails(List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public void setAdSloganType(String adSloganType) {
        this.adSloganType = adSloganType;
    }

    public String getAdSloganType() {
        return optString(adSloganType);
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getCountDown() {
        return countDown;
    }
}
