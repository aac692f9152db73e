/*
 * Binds the draggable list from the settings list layout into WidgetDetailItemFragment.listView
 * and clears it on reset. A missing view throws IllegalStateException.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.brimevik.qcontact.R;
import com.mobeta.android.dslv.DragSortListView;

public class WidgetDetailItemFragment$$ViewInjector {
    public static void inject(Finder finder, WidgetDetailItemFragment target, Object source) {
        View view = finder.findById(source, R.id.settings_common_list_listview);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131099985' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
        // Uses the same id that PrefixListFragment binds as a ListView, here cast to
        // DragSortListView.
        target.listView = ((DragSortListView)view);
    }

    public static void reset(WidgetDetailItemFragment target) {
        target.listView = null;
    }
}
