/*
 * Binds the group mail editor's address list view and name edit field from its inflated layout. It
 * throws IllegalStateException for either view that is missing and clears both fields on reset.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Components.QuickContactEditText;
import com.brimevik.qcontact.R;

public class GroupMailSettingsEditFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, GroupMailSettingsEditFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.FrgSettingsGroupMailEditListView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099900' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.listView = (ListView) view;
        // A missing list view throws before this lookup is reached, so neither field is bound in
        // that case.
        view = finder.findById(source, R.id.FrgSettingsGroupMailEditTxtName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099899' for field 'mTxtName' was not found. If this view is optional add '@Optional' annotation.");
        }
        // loadData and save use nameEditText right after injection, so it must be bound before
        // they run.
        target.nameEditText = (QuickContactEditText) view;
    }

    public static void reset(GroupMailSettingsEditFragment target) {
        target.listView = null;
        target.nameEditText = null;
    }
}
