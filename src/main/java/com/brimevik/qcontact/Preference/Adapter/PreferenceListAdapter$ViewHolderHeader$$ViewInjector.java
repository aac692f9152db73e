/*
 * Binds the header row's text view to PreferenceListAdapter.ViewHolderHeader.titleText and nulls
 * it in reset; a layout without that id throws IllegalStateException.
 */
package com.brimevik.qcontact.Preference.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class PreferenceListAdapter$ViewHolderHeader$$ViewInjector {
  /**
   * The header row uses its own header text id, not the title id shared by the other row kinds.
   */
  public static void inject(ButterKnife.Finder finder, PreferenceListAdapter.ViewHolderHeader target, Object source) {
    View view;
    view = finder.findById(source, R.id.ListItemPreferenceHeaderText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099966' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleText = (TextView) view;
  }

  public static void reset(PreferenceListAdapter.ViewHolderHeader target) {
    target.titleText = null;
  }
}
