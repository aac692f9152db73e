/*
 * Binds the single text field of a KeyMapListAdapter row holder by looking up a fixed view id on
 * the source; it throws as soon as that view is missing, and reset clears the field again.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class KeyMapListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, KeyMapListAdapter$ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 16908308);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908308' for field 'tView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text = (TextView) view;
  }

  public static void reset(KeyMapListAdapter$ViewHolder target) {
    target.text = null;
  }
}
