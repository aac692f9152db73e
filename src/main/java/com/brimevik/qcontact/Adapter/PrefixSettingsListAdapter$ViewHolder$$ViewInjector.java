/*
 * Fills the title text, edit button, enable switch and delete button of a prefix settings row
 * holder by looking each one up by resource id on the source. A missing view throws
 * IllegalStateException at once and leaves the fields after it unset. reset sets all four fields
 * back to null.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class PrefixSettingsListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PrefixSettingsListAdapter$ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.ListItemPrefixTitleText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099949' for field 'TextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleView = (TextView) view;
    view = finder.findById(source, R.id.ListItemPrefixEditButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099951' for field 'EditButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Edit and delete are both cast to ImageButton, which getView needs so it can set their icons.
    target.editButton = (ImageButton) view;
    view = finder.findById(source, R.id.ListItemPrefixSwitch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099948' for field 'CheckBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The switch is taken as a CompoundButton, so the layout may use any checkable button type
    // here.
    target.switchView = (CompoundButton) view;
    view = finder.findById(source, R.id.ListItemPrefixDeleteButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099952' for field 'DeleteButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deleteButton = (ImageButton) view;
  }

  public static void reset(PrefixSettingsListAdapter$ViewHolder target) {
    target.titleView = null;
    target.editButton = null;
    target.switchView = null;
    target.deleteButton = null;
  }
}
