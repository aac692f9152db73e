/*
 * Turns a click on a row's to, cc or bcc button into a call on the adapter's action listener. The
 * button's tag holds the group mail id, which loads that group's addresses. The view id then picks
 * onGroupMailsSelected for to, onGroupMailsMoved for cc, and onGroupMailsDeleted for bcc.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Data.AddressData;
import com.brimevik.qcontact.R;

import java.util.List;

class GroupMailListAdapter$setOnMailButtonClickListener
  implements View.OnClickListener
{
  final GroupMailListAdapter adapter;

  GroupMailListAdapter$setOnMailButtonClickListener(GroupMailListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    int groupId = NumberUtility.toInt(view.getTag());
    // The addresses are loaded before the view id is checked, so a click from any other view still
    // runs the load. With no listener set, the click reports nothing.
    List addresses = AddressData.loadAddresses(this.adapter.context, groupId);
    switch (view.getId())
    {
    default: 
      return;
    case R.id.groupmail_dialog_list_item_to: 
      if (this.adapter.actionListener != null)
      {
        this.adapter.actionListener.onGroupMailsSelected(addresses);
        return;
      }
      break;
    case R.id.groupmail_dialog_list_item_cc: 
      if (this.adapter.actionListener != null)
      {
        this.adapter.actionListener.onGroupMailsMoved(addresses);
        return;
      }
      break;
    case R.id.groupmail_dialog_list_item_bcc: 
      if (this.adapter.actionListener != null)
      {
        this.adapter.actionListener.onGroupMailsDeleted(addresses);
        return;
      }
      break;
    }
  }
}
