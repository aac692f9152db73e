/*
 * Binds the title TextView of a header row to ContactSelectedListAdapter$ViewHolderHeader, looking
 * it up by id through the given finder on the source object. It throws IllegalStateException if
 * the layout lacks that view, and reset clears the field.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class ContactSelectedListAdapter$ViewHolderHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContactSelectedListAdapter$ViewHolderHeader target, Object source) {
    View view;
    view = finder.findById(source, R.id.ListItemHeaderText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099937' for field 'TextTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleText = (TextView) view;
  }

  public static void reset(ContactSelectedListAdapter$ViewHolderHeader target) {
    target.titleText = null;
  }
}
