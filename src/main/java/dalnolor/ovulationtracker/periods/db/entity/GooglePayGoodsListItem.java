/*
 * Holds one purchasable product for a payment screen. It carries display fields such as name,
 * price text, currency and slogan type, plus Play Billing data: the ProductDetails, a selected
 * offer token and the price in micros. The list getters substitute a new empty list whenever
 * ValueUtils.isListEmpty reports the stored list empty. compareTo ranks items by larger discount
 * first and, when discounts are equal, by lower unit price.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

import dalnolor.ovulationtracker.periods.utitls.ValueUtils;

public class GooglePayGoodsListItem extends BaseBean implements Comparable<GooglePayGoodsListItem> {
    private String key;
    private String name;
    private String additionalInformation;
    private String productId;
    /**
     * Primary sort key in compareTo; larger discounts sort earlier.
     */
    private double discount;//折扣
    /**
     * Per-unit price used as the tie-breaker in compareTo when discounts match; the explicit 0
     * equals the default for a double.
     */
    private double unitPrice = 0;//单位价格
    private String unitPriceType;//单位价格类型
    private String adSloganType;//广告语类型
    private String currencyUnit;//货币符号
    private String billingPeriod;//支付周期
    private int freeTrialDays;//免费周期
    private String originalPrice;//原价
    private boolean isSelected;
    private boolean isShow; //是否展示在google 支付页面
    private boolean isShowNoPaymentNow; //是否展示暂不付款
    private String orderId;//本地订单号
    private String payGoods;
    private List<String> offerTag;//offerTag

    private String priceCurrencyCode;
    /**
     * Billing-library product record kept alongside the display fields; the getter returns it as
     * stored, so it is null until set.
     */
    private ProductDetails productDetails;
    /**
     * Price in micros, the Play Billing convention of one millionth of a currency unit, so 4.99 is
     * stored as 4990000.
     */
    private long priceAmountMicros;
    private String selectedOfferToken;

    private List<String> associatedOfferTag;//关联offerTag

    public boolean isShowNoPaymentNow() {
        return isShowNoPaymentNow;
    }

    public void setShowNoPaymentNow(boolean showNoPaymentNow) {
        isShowNoPaymentNow = showNoPaymentNow;
    }

    public String getPayGoods() {
        return optString(payGoods);
    }

    public void setPayGoods(String payGoods) {
        this.payGoods = payGoods;
    }

    /**
     * A new ArrayList is returned for an empty stored list and is not saved back, so adding to it
     * leaves this item unchanged. A non-empty list is returned by reference, so changes to it do
     * reach the item.
     */
    public List<String> getDiscountTag() {
        if (ValueUtils.isListEmpty(discountTag)) {
            return new ArrayList<>();
        }
        return discountTag;
    }

    public void setDiscountTag(List<String> discountTag) {
        this.discountTag = discountTag;
    }

    private List<String> discountTag;//折扣tag

    public String getAdSloganType() {
        return optString(adSloganType);
    }

    public boolean isShow() {
        return optBoolean(isShow);
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setAdSloganType(String adSloganType) {
        this.adSloganType = adSloganType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public double getDiscount() {
        return optDouble(discount);
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getUnitPriceType() {
        return optString(unitPriceType);
    }

    public void setUnitPriceType(String unitPriceType) {
        this.unitPriceType = unitPriceType;
    }

    /**
     * Returned raw, without the opt helper used by most getters here.
     */
    public int getFreeTrialDays() {
        return freeTrialDays;
    }

    public void setFreeTrialDays(int freeTrialDays) {
        this.freeTrialDays = freeTrialDays;
    }

    public String getCurrencyUnit() {
        return optString(currencyUnit);
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public String getOrderId() {
        return optString(orderId);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getKey() {
        return optString(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBillingPeriod() {
        return optString(billingPeriod);
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public String getPriceCurrencyCode() {
        return optString(priceCurrencyCode);
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public long getPriceAmountMicros() {
        return optLong(priceAmountMicros);
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getSelectedOfferToken() {
        return optString(selectedOfferToken);
    }

    public void setSelectedOfferToken(String selectedOfferToken) {
        this.selectedOfferToken = selectedOfferToken;
    }

    public double getUnitPrice() {
        return optDouble(unitPrice);
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getName() {
        return optString(name);
    }

    public String getAdditionalInformation() {
        return optString(additionalInformation);
    }

    public String getProductId() {
        return optString(productId);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalPrice() {
        return optString(originalPrice);
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Same empty-list rule as getDiscountTag: mutating a returned empty list has no effect on the
     * stored field.
     */
    public List<String> getOfferTag() {
        if (ValueUtils.isListEmpty(offerTag)) {
            return new ArrayList<>();
        }
        return offerTag;
    }

    public void setOfferTag(List<String> offerTag) {
        this.offerTag = offerTag;
    }

    /**
     * Follows the same empty-list substitution as the other tag getters.
     */
    public List<String> getAssociatedOfferTag() {
        if (ValueUtils.isListEmpty(associatedOfferTag)) {
            return new ArrayList<>();
        }
        return associatedOfferTag;
    }

    public void setAssociatedOfferTag(List<String> associatedOfferTag) {
        this.associatedOfferTag = associatedOfferTag;
    }

    @Override
    public int compareTo(GooglePayGoodsListItem o) {
        // Equal discounts take the first branch and order by unit price, ascending; different
        // discounts order descending. Example: with discounts 0.5 and 0.3 the 0.5 item gets -1 and
        // comes first. With equal discounts and unit prices 4.99 and 9.99, the cheaper item gets
        // -1. Discounts are compared with ==, so they must match exactly for the price tie-break
        // to apply.
        int result;
        if (o.getDiscount() == getDiscount()) {
            if (getUnitPrice() < o.getUnitPrice()) {
                result = -1;
            } else if (getUnitPrice() == o.getUnitPrice()) {
                result = 0;
            } else {
                result = 1;
            }
        } else {
            if (getDiscount() < o.getDiscount()) {
                result = 1;
            } else if (getDiscount() == o.getDiscount()) {
                result = 0;
            } else {
                result = -1;
            }
        }
        return result;
    }
}
