/*
 * Binds the icon, account-name and group-name views of a group row to GroupListAdapter$ViewHolder,
 * and clears them again. Each view is found by resource id through the finder in a fixed order.
 * The first missing view throws IllegalStateException, with the earlier fields already set. reset
 * sets all three fields to null.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class GroupListAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the object the finder searches, such as the row view passed to ButterKnife.inject.
   */
  public static void inject(ButterKnife.Finder finder, final GroupListAdapter$ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.group_list_item_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099924' for field 'GroupImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.groupImage = (ImageView) view;
    view = finder.findById(source, R.id.group_list_item_accountname);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099926' for field 'AccountNameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.accountNameText = (TextView) view;
    view = finder.findById(source, R.id.group_list_item_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099925' for field 'NameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameText = (TextView) view;
  }

  public static void reset(GroupListAdapter$ViewHolder target) {
    target.groupImage = null;
    target.accountNameText = null;
    target.nameText = null;
  }
}
