/*
 * When the row's checkbox changes, sets the enabled flag of the membership entry at the position
 * this listener was made for. No context is passed, so only setEnabled on the entry is called.
 */
package com.brimevik.qcontact.Adapter;

import android.widget.CompoundButton;

import com.brimevik.qcontact.Data.GroupMemberShipData;

class GroupMemberShipListAdapter$1
  implements CompoundButton.OnCheckedChangeListener
{
  final GroupMemberShipListAdapter adapter;
  private final int position;
  
  GroupMemberShipListAdapter$1(GroupMemberShipListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    ((GroupMemberShipData)this.adapter.data.get(this.position)).setEnabled(isChecked);
  }
}
