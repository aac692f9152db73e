package com.brimevik.inAppBillingLibv3.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned in-app product, read from the purchase JSON that the billing service returns.
 */
public class Purchase {
    String itemType;
    String sku;
    String json;

    public Purchase(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        this.sku = new JSONObject(json).optString("productId");
    }

    public String getItemType() { return itemType; }
    public String getSku() { return sku; }
}
