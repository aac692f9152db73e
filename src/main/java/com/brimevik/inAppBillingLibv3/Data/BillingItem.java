/*
 * Holds one in-app product listing read from a JSON string, keeping the raw text alongside the
 * parsed product id, type, price, title and description. Its getters expose four of those fields,
 * and toString returns the raw JSON.
 */
package com.brimevik.inAppBillingLibv3.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details. 
 */
public class BillingItem {
	String itemType;
	String productId;
	String type;
	String price;
    String title;
    String description;
    String json;
    
    public BillingItem() {
	}

	public BillingItem(String itemType, String json)
    throws JSONException {
    	this.itemType = itemType;
        this.json = json;
        // Invalid JSON throws JSONException here; optString turns missing keys into empty strings,
        // not null.
        JSONObject o = new JSONObject(this.json);
        this.productId = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }
    
    /**
     * Copies all seven fields, including itemType and type, which have no getters.
     */
    public BillingItem(BillingItem org){
    	this.itemType = org.itemType;
    	this.productId = org.productId;
    	this.type = org.type;
    	this.price = org.price;
    	this.title = org.title;
    	this.description = org.description;
        this.json = org.json;
    }
    
    public String getProductId() { return productId; }
    public String getPrice() { return price; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    
    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
