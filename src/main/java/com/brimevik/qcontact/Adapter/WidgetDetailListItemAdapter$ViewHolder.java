/*
 * Keeps the five views of one widget-detail row, filled by ButterKnife when constructed, so
 * getView reaches them through the row tag instead of looking them up on every bind.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class WidgetDetailListItemAdapter$ViewHolder {
    public ImageButton typeButton;
    public CompoundButton enabledSwitch;
    public TextView nameText;
    public ImageView sortButton;
    public ImageView typeIcon;

    public WidgetDetailListItemAdapter$ViewHolder( View view ) {
        ButterKnife.inject( this, view );
    }

}
