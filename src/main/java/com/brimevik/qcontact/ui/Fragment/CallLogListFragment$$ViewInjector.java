/*
 * Binds the seven view fields of a CallLogListFragment to views found in a source, and clears them
 * again. inject looks up each id through the Finder, throws IllegalStateException at the first id
 * that is not found, and casts each view to its field's type. reset sets the same seven fields
 * back to null.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Components.BaseExpandableListView;
import com.brimevik.qcontact.R;

public class CallLogListFragment$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing id. Fields assigned before the
   * failure keep their new view, and later fields keep whatever they held before. A view of the
   * wrong class fails at its cast with ClassCastException, not with the IllegalStateException.
   */
  public static void inject(ButterKnife.Finder finder, final CallLogListFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.FrgCallLogProgress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099842' for field 'mProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressBar = (ProgressBar) view;
    view = finder.findById(source, R.id.FrgCallLogBtnOutGoing);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099846' for field 'mOutGoingButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOutGoingButton = (ImageButton) view;
    view = finder.findById(source, R.id.FrgCallLogBtnMissing);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099847' for field 'mMissingButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMissingButton = (ImageButton) view;
    view = finder.findById(source, R.id.FrgCallLogListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099841' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (BaseExpandableListView) view;
    view = finder.findById(source, R.id.FrgCallLogFilterBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099843' for field 'mFilterView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The filter bar is stored as a plain View with no cast, so any view class is accepted for
    // this id.
    target.mFilterView = view;
    view = finder.findById(source, R.id.FrgCallLogBtnInComming);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099845' for field 'mInCommingButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mInCommingButton = (ImageButton) view;
    view = finder.findById(source, R.id.FrgCallLogBtnAll);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099844' for field 'mAllButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAllButton = (ImageButton) view;
  }

  /**
   * Clears exactly the fields inject assigns, so the next inject call repopulates every one of
   * them.
   */
  public static void reset(CallLogListFragment target) {
    target.mProgressBar = null;
    target.mOutGoingButton = null;
    target.mMissingButton = null;
    target.mListView = null;
    target.mFilterView = null;
    target.mInCommingButton = null;
    target.mAllButton = null;
  }
}
