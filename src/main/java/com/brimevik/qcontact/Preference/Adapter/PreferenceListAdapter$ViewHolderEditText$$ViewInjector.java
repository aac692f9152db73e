/*
 * Binds only the title and summary text views of a PreferenceListAdapter.ViewHolderEditText;
 * neither inject nor reset sets its okButton or editText fields.
 */
package com.brimevik.qcontact.Preference.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class PreferenceListAdapter$ViewHolderEditText$$ViewInjector {
  /**
   * A missing title or summary id throws IllegalStateException. The title is looked up first, so
   * it stays bound if only the summary is absent.
   */
  public static void inject(ButterKnife.Finder finder, PreferenceListAdapter.ViewHolderEditText target, Object source) {
    View view;
    view = finder.findById(source, R.id.ListItemPreferenceTitleText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099959' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleText = (TextView) view;
    view = finder.findById(source, R.id.ListItemPreferenceSummaryText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099968' for field 'summary' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.summaryText = (TextView) view;
  }

  public static void reset(PreferenceListAdapter.ViewHolderEditText target) {
    target.titleText = null;
    target.summaryText = null;
  }
}
