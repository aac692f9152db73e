/*
 * Keeps the title, type image, and edit and delete buttons of a widget list row; ButterKnife fills
 * them when the holder is built.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class WidgetListAdapter$ViewHolder {
    public TextView titleText;
    public ImageButton deleteButton;
    public ImageButton editButton;
    public ImageView typeImage;

    public WidgetListAdapter$ViewHolder( View view ) {
        ButterKnife.inject( this, view );
    }

}
