/*
 * Writes a check box's new state back into the adapter's data item, using the list index that
 * getView stores as the check box tag.
 */
package com.brimevik.qcontact.Adapter;

import android.widget.CompoundButton;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Data.ContactCommonData.ContactItemBaseData;

class ContactDetailItemListAdapter$onCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ContactDetailItemListAdapter adapter;

    ContactDetailItemListAdapter$onCheckedChangeListener(ContactDetailItemListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The tag must hold a valid index into items, and the item found there must be a
     * ContactItemBaseData for the cast to succeed.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        ((ContactItemBaseData) adapter.items.get(NumberUtility.toInt(compoundButton
                .getTag()))).setChecked(b);

    }
}
