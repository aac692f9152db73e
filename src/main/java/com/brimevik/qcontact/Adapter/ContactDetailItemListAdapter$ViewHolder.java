/*
 * Holds the widgets of one value row, filled by ButterKnife.inject in the constructor from the
 * inflated row view.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class ContactDetailItemListAdapter$ViewHolder {

    public TextView text1;

    public ImageView icon;

    public TextView text2;

    public ImageView presence;

    public CompoundButton check;

    /**
     * This is the list index last bound to this row, which getView copies onto the check box tag.
     */
    int position;

    public ContactDetailItemListAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
