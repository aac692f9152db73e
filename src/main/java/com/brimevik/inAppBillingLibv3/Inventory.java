package com.brimevik.inAppBillingLibv3;

import com.brimevik.inAppBillingLibv3.Data.BillingItem;
import com.brimevik.inAppBillingLibv3.Data.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchases.
 */
public class Inventory {
    /**
     * Raw maps keyed by product ID and by SKU. Adding an entry with the same key replaces the
     * earlier one, so each product appears at most once.
     */
    Map skuDetails = new HashMap();
    Map purchases = new HashMap();

    Inventory() { }

    /** Returns the purchase of the given product. */
    public Purchase getPurchase(String sku) {
        // Returns null when no purchase is stored under this SKU.
        return (Purchase) purchases.get(sku);
    }

    /** Returns whether or not there exists a purchase of the given product. */
    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    /** Returns a list of all owned product IDs of a given type */
    List getProductIdsByType(String itemType) {
        // Results follow HashMap iteration order, not the order purchases were added.
        List result = new ArrayList();
        for (Object o : purchases.values()) {
            Purchase p = (Purchase) o;
            if (p.getItemType().equals(itemType)) result.add(p.getSku());
        }
        return result;
    }

    void addSkuDetails(BillingItem d) {
        skuDetails.put(d.getProductId(), d);
    }

    void addPurchase(Purchase p) {
        purchases.put(p.getSku(), p);
    }

    public List<BillingItem> getAllSkuDetails(){
        // A new list each call, so changing it leaves the inventory unchanged. The elements are
        // still shared.
        return new ArrayList(skuDetails.values());
    }
}
