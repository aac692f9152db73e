/*
 * Passes the prefix behind a clicked delete button to the adapter's listener via onPrefixDelete,
 * using the row position stored as the button tag; if no listener is set the click is ignored.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Data.PrefixData;

class PrefixSettingsListAdapter$setonDeleteButtonClickListener implements View.OnClickListener {
    final PrefixSettingsListAdapter adapter;
    PrefixSettingsListAdapter$setonDeleteButtonClickListener(PrefixSettingsListAdapter adapter) {this.adapter = adapter;}
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPrefixDelete((PrefixData)adapter.prefixes.get(NumberUtility.toInt(v.getTag())));
        }
    }
}
