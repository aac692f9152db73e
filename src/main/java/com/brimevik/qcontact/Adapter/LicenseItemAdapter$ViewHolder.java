/*
 * Holder for one license row that keeps its summary, title, buy button and colour selector so
 * getView can rebind them without new lookups; ButterKnife fills them in the constructor.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Components.SimpleSpinner;

class LicenseItemAdapter$ViewHolder {
    public TextView summaryView;
    public TextView titleView;
    public Button buyButton;
    public SimpleSpinner colorButton;

    public LicenseItemAdapter$ViewHolder(View v) {
        ButterKnife.inject(this, v);
    }
}
