/*
 * Binds GroupEditFragment's group-name field and account spinner from the inflated layout,
 * throwing IllegalStateException when either id is missing; reset nulls both again. The casts
 * require QuickContactEditText and SimpleSpinner at those ids. The fragment's onCreateView injects
 * before populateAccounts and restoreState use the two fields.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.brimevik.qcontact.Components.QuickContactEditText;
import com.brimevik.qcontact.Components.SimpleSpinner;
import com.brimevik.qcontact.R;

public class GroupEditFragment$$ViewInjector {
  public static void inject(Finder finder, GroupEditFragment fragment, Object source) {
    View groupNameView = finder.findById(source, R.id.FrgGropuEditTxtGroupname);
    if (groupNameView == null)
      throw new IllegalStateException("Required view with id '2131099890' for field 'mTxtGroupName' was not found. If this view is optional add '@Optional' annotation.");
    fragment.groupNameText = ((QuickContactEditText)groupNameView);
    View accountView = finder.findById(source, R.id.FrgGropuEditSpinAccount);
    if (accountView == null)
      throw new IllegalStateException("Required view with id '2131099889' for field 'mSpinAccount' was not found. If this view is optional add '@Optional' annotation.");
    fragment.accountSpinner = ((SimpleSpinner)accountView);
  }

  public static void reset(GroupEditFragment fragment) {
    fragment.groupNameText = null;
    fragment.accountSpinner = null;
  }
}
