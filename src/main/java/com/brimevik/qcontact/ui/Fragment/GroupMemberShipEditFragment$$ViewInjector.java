/*
 * Binds the membership editor's list view and save image button. Lookup stops with
 * IllegalStateException at the first id not found, so if the list is missing the button is never
 * looked up. reset clears both fields.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class GroupMemberShipEditFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder localFinder, final GroupMemberShipEditFragment target, Object localObject){
        View localView1 = localFinder.findById(localObject, R.id.FrgGroupMemberShipEditListView);
        if (localView1 == null)
            throw new IllegalStateException("Required view with id '" + "2131099893" + "' for field '" + "mListView" + "' was not found. If this view is optional add '@Optional' annotation.");
        target.mListView = ((ListView)localView1);
        View localView2 = localFinder.findById(localObject, R.id.FrgGroupMemberShipEditSaveButton);
        if (localView2 == null)
            throw new IllegalStateException("Required view with id '" + "2131099892" + "' for field '" + "mSaveButton" + "' was not found. If this view is optional add '@Optional' annotation.");
        target.mSaveButton = ((ImageButton)localView2);
    }

    /**
     * Both fields become null, so any use of them after reset sees null.
     */
    public static void reset(GroupMemberShipEditFragment target) {
        target.mListView = null;
        target.mSaveButton = null;
    }
}
