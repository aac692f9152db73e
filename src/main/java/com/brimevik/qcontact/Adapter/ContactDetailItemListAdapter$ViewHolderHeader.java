/*
 * Holds the title text view of a header row, injected in the constructor, together with the row's
 * position and the adapter that created it.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ContactDetailItemListAdapter$ViewHolderHeader {
    public TextView textTitle;

    int position;

    final ContactDetailItemListAdapter adapter;

    public ContactDetailItemListAdapter$ViewHolderHeader(ContactDetailItemListAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
