/*
 * Holds the title view of a header row, the owning adapter, and the row position, which getView
 * writes on each bind.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ContactSelectedListAdapter$ViewHolderHeader {
  final ContactSelectedListAdapter adapter;
  public TextView titleText;
  int position;

  /** Binds the header views of the given item view. */
  public ContactSelectedListAdapter$ViewHolderHeader(ContactSelectedListAdapter adapter, View view) {
    this.adapter = adapter;
    ButterKnife.inject(this, view);
  }
}
