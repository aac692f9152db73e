/*
 * Binds the switch, extra image button, title and summary of a switch-with-button preference row
 * to a PreferenceListAdapter.ViewHolderCompoundAndButton, and clears the same four fields in
 * reset.
 */
package com.brimevik.qcontact.Preference.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class PreferenceListAdapter$ViewHolderCompoundAndButton$$ViewInjector {
  /**
   * Views are fetched from source in order and cast to the field types. The switch only needs to
   * be a CompoundButton and the extra button an ImageButton. The first missing id throws
   * IllegalStateException, with the earlier fields already assigned.
   */
  public static void inject(ButterKnife.Finder finder, PreferenceListAdapter.ViewHolderCompoundAndButton target, Object source) {
    View view;
    view = finder.findById(source, R.id.ListItemPreferenceSwitch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099965' for field 'check' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkSwitch = (CompoundButton) view;
    view = finder.findById(source, R.id.ListItemPreferenceExtraButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099970' for field 'button' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.extraButton = (ImageButton) view;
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

  /**
   * Sets all four view fields back to null; position is left as it was.
   */
  public static void reset(PreferenceListAdapter.ViewHolderCompoundAndButton target) {
    target.checkSwitch = null;
    target.extraButton = null;
    target.titleText = null;
    target.summaryText = null;
  }
}
