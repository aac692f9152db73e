/*
 * Row holder for KeyMapListAdapter; ButterKnife fills its text field from the inflated row view.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

class KeyMapListAdapter$ViewHolder {
    public TextView text;

    public KeyMapListAdapter$ViewHolder(View v) {
        ButterKnife.inject(this, v);
    }
}
