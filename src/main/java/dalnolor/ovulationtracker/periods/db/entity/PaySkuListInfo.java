/*
 * Carries a list of SkuListData entries and four int fields, named for first launch, a discount
 * for canceled users, too expensive and a new-user discount. Every getter returns its raw field.
 * The list is null and each int is 0 until it is set.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import java.util.List;

public class PaySkuListInfo  extends BaseBean {
    private List<SkuListData> skuListData;
    /**
     * These flags are stored as ints, and this class gives no meaning to any value.
     */
    private int firstOpenApp;
    private int discountForCanceledUser;
    private int tooExpensive;
    private int newUserDiscount;

    public void setFirstOpenApp(int firstOpenApp) {
        this.firstOpenApp = firstOpenApp;
    }

    public int getFirstOpenApp() {
        return firstOpenApp;
    }

    public int getDiscountForCanceledUser() {
        return discountForCanceledUser;
    }

    public void setDiscountForCanceledUser(int discountForCanceledUser) {
        this.discountForCanceledUser = discountForCanceledUser;
    }

    public void setTooExpensive(int tooExpensive) {
        this.tooExpensive = tooExpensive;
    }

    public int getTooExpensive() {
        return tooExpensive;
    }

    public void setNewUserDiscount(int newUserDiscount) {
        this.newUserDiscount = newUserDiscount;
    }

    public int getNewUserDiscount() {
        return newUserDiscount;
    }

    public void setSkuListData(List<SkuListData> skuListData) {
        this.skuListData = skuListData;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this
     * object.
     */
    public List<SkuListData> getSkuListData() {
        return skuListData;
    }
}
