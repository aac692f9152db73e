/*
 * Binds the group mail screen's list view: inject finds the view with the list id in the source
 * through the finder, throws IllegalStateException if it is absent, and stores it in mListView;
 * reset clears the field.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class GroupMailFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder localFinder, final GroupMailFragment target, Object localObject){
        View localView1 = localFinder.findById(localObject, R.id.FrgGroupMailListView);
        if (localView1 == null)
            throw new IllegalStateException("Required view with id '" + "2131099888" + "' for field '" + "mListView" + "' was not found. If this view is optional add '@Optional' annotation.");
        target.mListView = ((ListView)localView1);
    }

    public static void reset(GroupMailFragment target) {
        target.mListView = null;
    }
}
