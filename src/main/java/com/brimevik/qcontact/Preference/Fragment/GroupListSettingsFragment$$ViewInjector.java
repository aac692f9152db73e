/*
 * Binds the group settings fragment's drag-sort list view from an inflated layout into its
 * listView field. It throws IllegalStateException when that view is missing and clears the field
 * again on reset.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;
import com.mobeta.android.dslv.DragSortListView;

public class GroupListSettingsFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, GroupListSettingsFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.settings_common_list_listview);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099985' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.listView = (DragSortListView) view;
    }

    /**
     * Setting the field to null lets go of the view hierarchy that was bound earlier.
     */
    public static void reset(GroupListSettingsFragment target) {
        target.listView = null;
    }
}
