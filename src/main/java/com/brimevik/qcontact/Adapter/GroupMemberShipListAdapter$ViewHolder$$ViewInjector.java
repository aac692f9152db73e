/*
 * Binds the single checkbox of a group membership row to its holder. It throws an
 * IllegalStateException if the row has no view under that id, and reset sets the field back to
 * null.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

// Found by ButterKnife through its class name; binds the holder's views.
public class GroupMemberShipListAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, GroupMemberShipListAdapter$ViewHolder holder, Object source)
  {
    View view = finder.findById(source, R.id.groupmembership_list_item_check);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099932' for field 'CheckBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.checkBox = ((CompoundButton)view);
  }
  
  public static void reset(GroupMemberShipListAdapter$ViewHolder holder)
  {
    holder.checkBox = null;
  }
}
