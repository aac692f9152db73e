/*
 * Keeps a widget-item row's text and image views, filled by ButterKnife on construction and
 * reached through the row tag.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class WidgetItemListAdapter$ViewHolder {
    public TextView textView;
    public ImageView imageView;

    public WidgetItemListAdapter$ViewHolder( View view ) {
        ButterKnife.inject( this, view );
    }
}
