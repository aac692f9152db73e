/*
 * Fills the four view fields of a group-mail row holder from an inflated row, and clears them
 * again. inject looks up the to, bcc and cc buttons and then the title view through the given
 * finder, and stops with an IllegalStateException at the first id it cannot find. reset sets the
 * same four fields back to null.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Components.QuickContactTextView;
import com.brimevik.qcontact.R;

// Found by ButterKnife through its class name; binds the holder's views.
public class GroupMailListAdapter$ViewHolder$$ViewInjector
{
  /**
   * source is the row view handed to the finder. A view of another type under one of these ids
   * fails at its cast with a ClassCastException instead of the state exception.
   */
  public static void inject(ButterKnife.Finder finder, GroupMailListAdapter$ViewHolder holder, Object source)
  {
    View view = finder.findById(source, R.id.groupmail_dialog_list_item_to);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099929' for field 'ButtonTo' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.toButton = ((Button)view);
    view = finder.findById(source, R.id.groupmail_dialog_list_item_bcc);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099931' for field 'ButtonBcc' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.bccButton = ((Button)view);
    view = finder.findById(source, R.id.groupmail_dialog_list_item_cc);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099930' for field 'ButtonCc' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.ccButton = ((Button)view);
    view = finder.findById(source, R.id.groupmail_dialog_list_item_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099928' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    holder.titleView = ((QuickContactTextView)view);
  }
  
  public static void reset(GroupMailListAdapter$ViewHolder holder)
  {
    holder.toButton = null;
    holder.bccButton = null;
    holder.ccButton = null;
    holder.titleView = null;
  }
}
