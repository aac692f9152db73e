/*
 * Binds the title, summary and switch views of a plain switch preference row to a
 * PreferenceListAdapter.ViewHolderCompound, and clears those three fields in reset.
 */
package com.brimevik.qcontact.Preference.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class PreferenceListAdapter$ViewHolderCompound$$ViewInjector {
  /**
   * Each id is looked up on source through the Finder. The first missing one throws
   * IllegalStateException and leaves the fields set so far in place, so the row layout must hold
   * all three views.
   */
  public static void inject(ButterKnife.Finder finder, PreferenceListAdapter.ViewHolderCompound target, Object source) {
    View view;
    view = finder.findById(source, R.id.ListItemPreferenceSummaryText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099968' for field 'summary' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.summaryText = (TextView) view;
    view = finder.findById(source, R.id.ListItemPreferenceSwitch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099965' for field 'check' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkSwitch = (CompoundButton) view;
    view = finder.findById(source, R.id.ListItemPreferenceTitleText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099959' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleText = (TextView) view;
  }

  /**
   * Nulls the three references so the holder no longer points at the row's views.
   */
  public static void reset(PreferenceListAdapter.ViewHolderCompound target) {
    target.summaryText = null;
    target.checkSwitch = null;
    target.titleText = null;
  }
}
