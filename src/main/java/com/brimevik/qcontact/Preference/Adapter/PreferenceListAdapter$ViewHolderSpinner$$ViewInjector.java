/*
 * Binds the SimpleSpinner and title view of a spinner preference row to a
 * PreferenceListAdapter.ViewHolderSpinner, and clears both in reset.
 */
package com.brimevik.qcontact.Preference.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Components.SimpleSpinner;
import com.brimevik.qcontact.R;

public class PreferenceListAdapter$ViewHolderSpinner$$ViewInjector {
  /**
   * The spinner view is cast straight to SimpleSpinner, so the layout must use that class at the
   * spinner id. A missing spinner id throws IllegalStateException before the title is looked up.
   */
  public static void inject(ButterKnife.Finder finder, PreferenceListAdapter.ViewHolderSpinner target, Object source) {
    View view;
    view = finder.findById(source, R.id.ListItemPreferenceSpinner);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099967' for field 'spinner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.spinner = (SimpleSpinner) view;
    view = finder.findById(source, R.id.ListItemPreferenceTitleText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099959' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleText = (TextView) view;
  }

  public static void reset(PreferenceListAdapter.ViewHolderSpinner target) {
    target.spinner = null;
    target.titleText = null;
  }
}
