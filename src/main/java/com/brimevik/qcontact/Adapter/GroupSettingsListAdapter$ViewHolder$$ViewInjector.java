/*
 * Fills a group settings row holder with its name text, enable switch, account text and sort
 * handle, in that order, and clears them in reset. Each lookup must find a view, or inject stops
 * with an IllegalStateException for that field, leaving later fields unset.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

// Found by ButterKnife through its class name; binds the holder's views.
public class GroupSettingsListAdapter$ViewHolder$$ViewInjector
{
  /**
   * The finder resolves ids against source, the row view passed in by the holder's constructor. A
   * view of an unexpected type fails at its cast instead.
   */
  public static void inject(ButterKnife.Finder finder, GroupSettingsListAdapter$ViewHolder holder, Object source)
  {
    View view = finder.findById(source, R.id.ListItemGroupNameText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099946' for field 'TextGroupNameView' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.groupNameText = ((TextView)view);
    view = finder.findById(source, R.id.ListItemGroupSwitch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099945' for field 'CheckBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.checkBox = ((CompoundButton)view);
    view = finder.findById(source, R.id.ListItemGroupAccountText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099947' for field 'TextAccountView' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.accountText = ((TextView)view);
    view = finder.findById(source, R.id.ListItemGroupSortButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099944' for field 'ButtonSort' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.sortButton = ((ImageView)view);
  }
  
  public static void reset(GroupSettingsListAdapter$ViewHolder holder)
  {
    holder.groupNameText = null;
    holder.checkBox = null;
    holder.accountText = null;
    holder.sortButton = null;
  }
}
