/*
 * Binds the seven child views of a color preference row to the fields of a
 * PreferenceListAdapter.ViewHolderColor, and clears them again. inject finds each view by resource
 * id through the ButterKnife Finder on the given source and casts it to the field's type. It stops
 * with an IllegalStateException at the first id that is absent, so the layout must contain all
 * seven views. reset nulls the same seven fields.
 */
package com.brimevik.qcontact.Preference.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class PreferenceListAdapter$ViewHolderColor$$ViewInjector {
  /**
   * Lookups run in a fixed order, and each field is assigned right after its check. If an id is
   * missing, the fields bound before it stay set and the rest stay untouched. A view of the wrong
   * class fails at the cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, PreferenceListAdapter.ViewHolderColor target, Object source) {
    View view;
    view = finder.findById(source, R.id.ListItemPreferenceSeekBarA);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099960' for field 'a' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.alphaBar = (SeekBar) view;
    view = finder.findById(source, R.id.ListItemPreferenceSeekBarB);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099963' for field 'b' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.blueBar = (SeekBar) view;
    view = finder.findById(source, R.id.ListItemPreferenceTitleText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099959' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleText = (TextView) view;
    view = finder.findById(source, R.id.ListItemPreferenceSeekBarG);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099962' for field 'g' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.greenBar = (SeekBar) view;
    view = finder.findById(source, R.id.ListItemPreferenceSwitch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099965' for field 'onSwitch' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.onSwitch = (CompoundButton) view;
    view = finder.findById(source, R.id.ListItemPreferenceSampleText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099964' for field 'sampleText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sampleText = (TextView) view;
    view = finder.findById(source, R.id.ListItemPreferenceSeekBarR);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099961' for field 'r' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.redBar = (SeekBar) view;
  }

  /**
   * Only the references held by the holder are cleared; the views themselves and position are not
   * touched.
   */
  public static void reset(PreferenceListAdapter.ViewHolderColor target) {
    target.alphaBar = null;
    target.blueBar = null;
    target.titleText = null;
    target.greenBar = null;
    target.onSwitch = null;
    target.sampleText = null;
    target.redBar = null;
  }
}
