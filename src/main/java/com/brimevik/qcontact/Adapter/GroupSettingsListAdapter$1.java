/*
 * Passes a group row's new switch state, with the adapter's context, to updateEnabled on the group
 * at the position this listener was created for.
 */
package com.brimevik.qcontact.Adapter;

import android.widget.CompoundButton;

import com.brimevik.qcontact.Data.GroupData;

class GroupSettingsListAdapter$1
  implements CompoundButton.OnCheckedChangeListener
{
  final GroupSettingsListAdapter adapter;
  private final int position;
  
  GroupSettingsListAdapter$1(GroupSettingsListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    ((GroupData)this.adapter.data.get(this.position)).updateEnabled(this.adapter.context, isChecked);
  }
}
