/*
 * Handles clicks on a license row's buy button and reports that row's product id to the adapter's
 * DataClickListener. It acts only while the button text equals the buy string and a listener is
 * set.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.Button;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.R;

class LicenseItemAdapter$onBuyButtonClickListener implements View.OnClickListener {
    final LicenseItemAdapter adapter;

    LicenseItemAdapter$onBuyButtonClickListener(LicenseItemAdapter adapter) {this.adapter = adapter;}

    @Override
    public void onClick(View v) {
        if (StringUtility.isEqual(adapter.context.getString(R.string.btnBuy), ((Button)v).getText())) {
            if (adapter.listener != null) {
                // The tag holds the row position that getView stored on this button.
                adapter.listener.onDataClicked(StringUtility.toSafeString((Object) adapter.getLicenseItem(NumberUtility.toInt(v.getTag())).getProductId()));
            }
        }
    }
}
