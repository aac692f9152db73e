/*
 * Caches the five views of a selected-contact row; the constructor fills them from the given row
 * view through ButterKnife.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class ContactSelectedListAdapter$ViewHolder{
  public TextView displayNameText;
  public TextView rubyText;
  public ImageView coverImage;
  public ImageView photoImage;
  public ImageView starImage;

  public ContactSelectedListAdapter$ViewHolder(View view) {
    ButterKnife.inject(this, view);
  }
}
