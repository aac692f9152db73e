/*
 * Saves a prefix's enabled flag whenever its row switch changes. The position is fixed when the
 * listener is created, so getView installs a new listener each time it binds a row.
 */
package com.brimevik.qcontact.Adapter;

import android.widget.CompoundButton;

import com.brimevik.qcontact.Data.PrefixData;

class PrefixSettingsListAdapter$onCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final PrefixSettingsListAdapter adapter;
    private final int position;
    PrefixSettingsListAdapter$onCheckChangeListener(PrefixSettingsListAdapter adapter, final int position) { this.adapter = adapter;this.position = position;}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefixData p = (PrefixData)adapter.prefixes.get(position);
        p.saveEnabled(adapter.context, isChecked);
    }
}
