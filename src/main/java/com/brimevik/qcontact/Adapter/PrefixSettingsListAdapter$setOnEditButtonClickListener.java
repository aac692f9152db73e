/*
 * Passes the prefix behind a clicked edit button to the adapter's PrefixEditActionListener and
 * finds it through the row position kept in the button tag; without a listener the click does
 * nothing.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Data.PrefixData;

class PrefixSettingsListAdapter$setOnEditButtonClickListener implements View.OnClickListener {
    final PrefixSettingsListAdapter adapter;
    PrefixSettingsListAdapter$setOnEditButtonClickListener(PrefixSettingsListAdapter adapter) {this.adapter = adapter;}
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPrefixEdit((PrefixData)adapter.prefixes.get(NumberUtility.toInt(v.getTag())));
        }
    }
}
