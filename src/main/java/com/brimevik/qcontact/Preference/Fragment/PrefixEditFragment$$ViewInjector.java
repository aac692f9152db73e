/*
 * Finds the three required views of a PrefixEditFragment layout through ButterKnife's Finder and
 * stores them in the fragment's nameText, firstDisposeCheck and numberText fields. inject throws
 * IllegalStateException as soon as any lookup returns null, so fields assigned before the failure
 * stay set and later ones are not. reset sets all three fields back to null.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Components.QuickContactEditText;
import com.brimevik.qcontact.R;

public class PrefixEditFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PrefixEditFragment target, Object source) {
    // Lookups run in the order name, check box, number. The casts assume each id points at that
    // widget type, and otherwise throw ClassCastException.
    View view = finder.findById(source, R.id.FrgPrefixEditTxtName);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099901' for field 'mTxtName' was not found. If this view is optional add '@Optional' annotation.");
    target.nameText = (QuickContactEditText)view;
    view = finder.findById(source, R.id.FrgPrefixEditChkFirstDispose);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099903' for field 'mChkFirstDispose' was not found. If this view is optional add '@Optional' annotation.");
    target.firstDisposeCheck = (CompoundButton)view;
    view = finder.findById(source, R.id.FrgPrefixEditTxtNumber);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099902' for field 'mTxtNumber' was not found. If this view is optional add '@Optional' annotation.");
    target.numberText = (QuickContactEditText)view;
  }

  public static void reset(PrefixEditFragment target) {
    target.nameText = null;
    target.firstDisposeCheck = null;
    target.numberText = null;
  }
}
