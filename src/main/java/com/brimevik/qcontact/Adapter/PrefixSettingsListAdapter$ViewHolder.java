/*
 * Holder for one prefix settings row that keeps its title, edit button, enable switch and delete
 * button; ButterKnife fills them from the row view in the constructor.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

class PrefixSettingsListAdapter$ViewHolder {
    public TextView titleView;
    public ImageButton editButton;
    public CompoundButton switchView;
    public ImageButton deleteButton;

    public PrefixSettingsListAdapter$ViewHolder(View v) {
        ButterKnife.inject(this, v);
    }
}
