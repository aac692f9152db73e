/*
 * Holds a header row's title view, plus the owning adapter and the position it was last bound to;
 * getView updates position on every bind.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AddressListAdapter$ViewHolderHeader {

    public TextView titleView;
    int position;
    final AddressListAdapter adapter;

    public AddressListAdapter$ViewHolderHeader(AddressListAdapter adapter, View view) {

        this.adapter = adapter;
        ButterKnife.inject(this, view);
    }
}
