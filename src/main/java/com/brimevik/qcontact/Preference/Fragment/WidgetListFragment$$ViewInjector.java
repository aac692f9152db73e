/*
 * Binds the widget list fragment's list view from a view source through the Finder and fails fast
 * if it is missing. reset sets the field back to null, so inject must run again before the list is
 * used.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.brimevik.qcontact.R;
import com.mobeta.android.dslv.DragSortListView;

public class WidgetListFragment$$ViewInjector {
  public static void inject(Finder finder, final com.brimevik.qcontact.Preference.Fragment.WidgetListFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.settings_common_list_listview);
    // A missing view throws IllegalStateException instead of leaving listView null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131099985" + "' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (DragSortListView) view;
  }

  public static void reset(com.brimevik.qcontact.Preference.Fragment.WidgetListFragment target) {
    target.listView = null;
  }
}
