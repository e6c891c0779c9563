/*
 * Bus event that bundles a billing result with its purchase list. Both are stored exactly as given
 * and are never copied or changed here.
 */
package dalnolor.ovulationtracker.periods.db.entity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jeremyliao.liveeventbus.core.LiveEvent;

import java.util.List;

/**
 * Billing's onPurchasesUpdated passed on to the pay page.
 */
public class OnPurchasesUpdatedEvent implements LiveEvent {

    private BillingResult billingResult;
    /**
     * This list reference is shared with whoever built the event; it is null if the sender passed
     * null.
     */
    private List<Purchase> list;

    public OnPurchasesUpdatedEvent(BillingResult billingResult, List<Purchase> list) {
        this.billingResult = billingResult;
        this.list = list;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public List<Purchase> getList() {
        return list;
    }
}
