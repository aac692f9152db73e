/*
 * Caches a call log action row's icon and label so that getView can rebind them through the row's
 * tag.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class CallLogActionListAdapter$ViewHolder
{
    public ImageView actionImage;
    public TextView actionText;

    public CallLogActionListAdapter$ViewHolder(View view) {

        ButterKnife.inject(this, view);
    }
}
