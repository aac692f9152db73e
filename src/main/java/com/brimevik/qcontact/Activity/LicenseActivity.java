/*
 * Lists purchasable license items and runs their purchase through the in-app billing helper.
 * onCreate sets the billing callbacks and then calls the base class's initBilling. When an
 * inventory arrives, each item whose product id starts with "extend" becomes a list row, and
 * tapping a row starts a purchase flow. The purchase result comes back through onActivityResult to
 * iabHelper, and purchaseListener2 then queries the inventory again, showing the progress bar
 * while it loads. setLoading swaps between the list and the progress bar, and updateSkinColor
 * shows or hides a colour view from a stored preference.
 */
package com.brimevik.qcontact.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brimevik.inAppBillingLibv3.Data.BillingItem;
import com.brimevik.inAppBillingLibv3.Data.Purchase;
import com.brimevik.inAppBillingLibv3.IabHelper;
import com.brimevik.inAppBillingLibv3.IabResult;
import com.brimevik.inAppBillingLibv3.Inventory;
import com.brimevik.brimevikLibv4.Listener.DataClickListener;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.LicenseItemAdapter;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.LicenseItem;
import com.brimevik.qcontact.Listener.PurchaseListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.LogUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LicenseActivity extends QuickContactBaseActivity {
	ListView listView;
	ProgressBar progressBar;
	View skinColorView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ScreenThemeUtility.applyTheme(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lisence);

		listView = (ListView) findViewById(R.id.FrgLicenseListView);
		progressBar = (ProgressBar) findViewById(R.id.FrgLicenseProgresssBar);
		skinColorView = findViewById(R.id.FrgLicenseSkinColor);

		this.setTitle(R.string.titleLicense);
		this.applyCustomBackground();

		// The listener is assigned before super.initBilling is called, so it is already in place
		// when billing starts.
		purchaseListener = new PurchaseListener() {

			@Override
			public void onPurchaseCompleted() {
				updateSkinColor();
			}

			@Override
			public void onInventoryReceived(Inventory inventory) {
				List<LicenseItem> inventoryItems = new ArrayList<LicenseItem>();
				for (BillingItem detail : inventory.getAllSkuDetails()) {
					// Only SKUs whose product id begins with "extend" are shown; all others in the
					// inventory are dropped.
					if (detail.getProductId().startsWith("extend")) {
						inventoryItems.add(new LicenseItem(detail));
					}
				}

				LicenseItemAdapter adapter = new LicenseItemAdapter(LicenseActivity.this, inventoryItems, inventory, new DataClickListener() {

					@Override
					public void onDataClicked(Object data) {
						// Each row's data is turned into a SKU string, and its result is routed to
						// purchaseListener2 under request code 10001.
						iabHelper.launchPurchaseFlow(
								LicenseActivity.this, StringUtility.toSafeString(data),
								10001, purchaseListener2);
					}
				});

				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				setLoading(false);
			}

			@Override
			public void onBillingChecked(boolean result) {
				// Passes the check result straight through, so true shows the progress bar and
				// false shows the list.
				setLoading(result);
			}

			@Override
			public void onPurchaseCancelled() {
			}
		};

		super.initBilling();
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == android.R.id.home) {
			// The home item closes the activity and returns false.
			this.finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The progress bar is shown before the result is given to iabHelper. Results that
		// iabHelper does not claim fall through to the default handling.
		setLoading(true);
		if (!iabHelper.handleActivityResult(requestCode,
				resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		// The helper is disposed only if it exists, then cleared.
		if (iabHelper != null)
			iabHelper.dispose();
		iabHelper = null;

		super.onDestroy();
	}

	public void updateSkinColor() {
		// With the stored value "1" the colour view is shown, while the default "0" hides it.
		if ("1"
				.contains(PreferenceUtility.getPreference(this, getString(R.string.keyPrefSkinState), "0"))) {
			skinColorView.setVisibility(View.VISIBLE);
		} else {
			skinColorView.setVisibility(View.GONE);
		}
	}

	public void setLoading(boolean value) {
		if (value) {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	IabHelper.OnIabPurchaseFinishedListener purchaseListener2 = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			// A failure is logged, but the inventory is queried again whatever the outcome, so the
			// list reflects the current purchases.
			if (result.isFailure()) {
				LogUtility.insertLog(getApplicationContext(), "Purchase error",
						result.getMessage());
			}
			setLoading(true);
			iabHelper.queryInventoryAsync(true, Arrays.asList(Global.PRODUCT_IDS),
					inventoryListener);
		}
	};

	IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
	};
}
