/*
 * Caches the views of a stream-item row plus its position, which getView sets on each bind and the
 * item click listener reads.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

class ContactStreamItemListAdapter$ViewHolder {
  public TextView timeStamp;
  public TextView text;
  public LinearLayout photoLayout;
  public int position;

  public ContactStreamItemListAdapter$ViewHolder(View view) {
    ButterKnife.inject(this, view);
  }
}
