/*
 * Binds the list view of the inflated settings list layout into PrefixListFragment.listView. A
 * missing id stops binding with IllegalStateException, and reset clears the field again.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.brimevik.qcontact.R;

public class PrefixListFragment$$ViewInjector {
    public static void inject(Finder finder, PrefixListFragment target, Object source) {
        View view = finder.findById(source, R.id.settings_common_list_listview);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131099985' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
        target.listView = ((ListView)view);
    }

    /**
     * Called after the fragment's view is gone, so the fragment keeps no reference to the old
     * ListView.
     */
    public static void reset(PrefixListFragment target) {
        target.listView = null;
    }
}
