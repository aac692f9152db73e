/*
 * Holds the switch, title, sort handle, and edit and delete buttons of one group-mail settings
 * row. The constructor has ButterKnife fill all five, so a layout that lacks any of them fails
 * here.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class GroupMailSettingsListAdapter$ViewHolder
{
  public CompoundButton checkBox;
  public ImageButton deleteButton;
  public ImageButton editButton;
  public ImageView sortButton;
  public TextView titleText;
  
  public GroupMailSettingsListAdapter$ViewHolder(View view)
  {
    ButterKnife.inject(this, view);
  }
}
