/*
 * Finds the list view in an inflated layout and stores it in the fragment's listView field, and
 * reset clears that field again. inject must run before any code that reads listView.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.brimevik.qcontact.R;

public class AccountSettingsFragment$$ViewInjector {
  public static void inject(Finder finder, final com.brimevik.qcontact.Preference.Fragment.AccountSettingsFragment target, Object source) {
    View view;
    // If the id is absent, inject throws IllegalStateException instead of leaving the field null.
    view = finder.findById(source, R.id.settings_common_list_listview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099985' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (android.widget.ListView) view;
  }

  public static void reset(com.brimevik.qcontact.Preference.Fragment.AccountSettingsFragment target) {
    target.listView = null;
  }
}
