/*
 * Binds the contact list views of a ContactListFragment through ButterKnife's Finder, and clears
 * them again in reset. inject has to run after the layout is inflated and before any code that
 * reads these fields.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class ContactListFragment$$ViewInjector {
  public static void inject(Finder finder, final com.brimevik.qcontact.ui.Fragment.ContactListFragment target, Object source) {
    View view;
    view = finder.findById(source, com.brimevik.qcontact.R.id.ContactListIndexView);
    target.indexView = (android.widget.LinearLayout) view;
    view = finder.findById(source, com.brimevik.qcontact.R.id.ContactListProgressBar);
    target.progressBar = (android.widget.ProgressBar) view;
    target.indexScrollView = finder.findById(source, com.brimevik.qcontact.R.id.ContactListIndexScrollView);
    target.titleText = (android.widget.TextView) finder.findById(source, com.brimevik.qcontact.R.id.FrgGroupWidgetContactListTitleText);
    view = finder.findById(source, com.brimevik.qcontact.R.id.ContactListGridView);
    // Only the grid view is required. Every other field takes whatever findById returns, including
    // null, so callers have to check those fields before using them.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099862'"
          + " for field 'mGridView' was not found. If this view is optional add '@Optional'"
          + " annotation.");
    }
    target.gridView = (android.widget.GridView) view;
  }

  /**
   * Clearing every reference keeps the fragment from holding a view tree it no longer shows.
   */
  public static void reset(com.brimevik.qcontact.ui.Fragment.ContactListFragment target) {
    target.indexView = null;
    target.progressBar = null;
    target.indexScrollView = null;
    target.titleText = null;
    target.gridView = null;
  }
}
