/*
 * Copies the three views of the address list layout into an AddressListFragment and clears them
 * again. ButterKnife.inject in the fragment's onCreateView runs inject, and ButterKnife.reset in
 * BaseFragment.onDestroyView runs reset.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class AddressListFragment$$ViewInjector {
  /**
   * Lookups run in order and throw at the first missing id, so a layout without the index view
   * fails after listView and scrollIndexBar are already set.
   */
  public static void inject(ButterKnife.Finder finder, final com.brimevik.qcontact.ui.Fragment.AddressListFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.AddressListLisview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099838' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (android.widget.ListView) view;

    view = finder.findById(source, R.id.AddressListScrollView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099839' for field 'mScrollIndexBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Kept as a plain View because the fragment only changes its visibility and background colour.
    target.scrollIndexBar = view;

    view = finder.findById(source, R.id.AddressListIndexView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099840' for field 'mIndexView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.indexView = (android.widget.LinearLayout) view;
  }

  public static void reset(com.brimevik.qcontact.ui.Fragment.AddressListFragment target) {
    target.listView = null;
    target.scrollIndexBar = null;
    target.indexView = null;
  }
}
