/*
 * Fills the five view fields of a group-mail settings row holder and clears them. inject looks up,
 * in order, the enable switch, the sort handle, the edit and delete buttons, and the title text.
 * It throws an IllegalStateException at the first missing id. reset nulls all five.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

// Found by ButterKnife through its class name; binds the holder's views.
public class GroupMailSettingsListAdapter$ViewHolder$$ViewInjector
{
  /**
   * Every lookup is required, so a layout that lacks any one of these ids cannot be bound. The
   * casts fix the widget types: the switch may be any CompoundButton and the sort handle any
   * ImageView, but edit and delete must be ImageButtons.
   */
  public static void inject(ButterKnife.Finder finder, GroupMailSettingsListAdapter$ViewHolder holder, Object source)
  {
    View view = finder.findById(source, R.id.ListItemGroupMailSwitch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099953' for field 'CheckBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.checkBox = ((CompoundButton)view);
    view = finder.findById(source, R.id.ListItemGroupMailSortButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099958' for field 'ButtonSort' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.sortButton = ((ImageView)view);
    view = finder.findById(source, R.id.ListItemGroupMailEdit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099956' for field 'ButtonEdit' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.editButton = ((ImageButton)view);
    view = finder.findById(source, R.id.ListItemGroupMailDelete);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099957' for field 'ButtonDelete' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.deleteButton = ((ImageButton)view);
    view = finder.findById(source, R.id.ListItemGroupMailTitleText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099954' for field 'TextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.titleText = ((TextView)view);
  }
  
  /**
   * Leaves the holder with no view references, so inject must run again before the holder is used.
   */
  public static void reset(GroupMailSettingsListAdapter$ViewHolder holder)
  {
    holder.checkBox = null;
    holder.sortButton = null;
    holder.editButton = null;
    holder.deleteButton = null;
    holder.titleText = null;
  }
}
