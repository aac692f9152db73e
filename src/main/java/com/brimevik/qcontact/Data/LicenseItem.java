/*
 * Subclass of the billing item for license purchases; both constructors only pass through to the
 * base class.
 */
package com.brimevik.qcontact.Data;

import com.brimevik.inAppBillingLibv3.Data.BillingItem;

public class LicenseItem extends BillingItem {
	public LicenseItem() {
		super();
	}

	public LicenseItem(BillingItem billingItem) {
		super(billingItem);
	}
}
