/*
 * Forwards an edit-button click as onGroupMailEdit, with the entry at the list position the
 * adapter stored in the button's tag. With no listener set, the click is ignored.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Data.GroupMailData;

class GroupMailSettingsListAdapter$setOnEditButtonClickListener
  implements View.OnClickListener
{
  final GroupMailSettingsListAdapter adapter;

  GroupMailSettingsListAdapter$setOnEditButtonClickListener(GroupMailSettingsListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.adapter.actionListener != null) {
      this.adapter.actionListener.onGroupMailEdit((GroupMailData)this.adapter.data.get(NumberUtility.toInt(view.getTag())));
    }
  }
}
