/*
 * Billing callbacks: a purchase completed or cancelled, an Inventory received, and whether billing
 * is supported.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.inAppBillingLibv3.Inventory;

import java.util.EventListener;

public interface PurchaseListener extends EventListener {

    public void onPurchaseCompleted();
    public void onInventoryReceived(Inventory inventory);
    public void onBillingChecked(boolean isSupported);
    public void onPurchaseCancelled();

}
