/*
 * Holds one membership row's checkbox, which also shows the title. ButterKnife fills it from the
 * row view.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

class GroupMemberShipListAdapter$ViewHolder
{
  public CompoundButton checkBox;
  
  public GroupMemberShipListAdapter$ViewHolder(View view)
  {
    ButterKnife.inject(this, view);
  }
}
