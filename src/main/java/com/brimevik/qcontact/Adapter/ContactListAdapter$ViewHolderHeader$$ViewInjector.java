/*
 * Binds the title text of a section header row into ContactListAdapter.ViewHolderHeader, and
 * clears it again. inject throws IllegalStateException if the source has no view with that id, and
 * reset sets the field back to null.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class ContactListAdapter$ViewHolderHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ContactListAdapter.ViewHolderHeader target, Object source) {
    View view;
    view = finder.findById(source, R.id.ListItemHeaderText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099937' for field 'TextTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleText = (TextView) view;
  }

  public static void reset(ContactListAdapter.ViewHolderHeader target) {
    target.titleText = null;
  }
}
