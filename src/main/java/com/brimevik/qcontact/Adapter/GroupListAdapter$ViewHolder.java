package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Views of one group row, filled by ButterKnife.inject from the row layout.
 */
class GroupListAdapter$ViewHolder {
  public ImageView groupImage;
  public TextView accountNameText;
  public TextView nameText;

  /** Binds the views of the given item view. */
  public GroupListAdapter$ViewHolder(View view) {
    ButterKnife.inject(this, view);
  }
}
