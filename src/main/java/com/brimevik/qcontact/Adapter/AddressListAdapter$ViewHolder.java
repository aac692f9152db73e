/*
 * Holds the views of an address row so that getView can set them up for the checked, edit or
 * type-checked mode through the row's tag without looking them up again.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

class AddressListAdapter$ViewHolder {
   public View detailView;
   public CompoundButton checkTo;
   public CompoundButton checkBcc;
   public TextView nameView;
   public CompoundButton checkCc;
   public CompoundButton checkBox;
   public ImageButton deleteButton;
   public TextView addressView;

  public  AddressListAdapter$ViewHolder(View view) {
	  ButterKnife.inject(this, view);

  }
}
