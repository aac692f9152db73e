/*
 * Remembers the row position it was made for. When that row's switch changes, it passes the new
 * state and the adapter's context to updateEnabled on the entry at that position.
 */
package com.brimevik.qcontact.Adapter;

import android.widget.CompoundButton;

import com.brimevik.qcontact.Data.GroupMailData;

class GroupMailSettingsListAdapter$1
  implements CompoundButton.OnCheckedChangeListener
{
  final GroupMailSettingsListAdapter adapter;
  private final int position;
  
  GroupMailSettingsListAdapter$1(GroupMailSettingsListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    ((GroupMailData)this.adapter.data.get(this.position)).updateEnabled(this.adapter.context, isChecked);
  }
}
