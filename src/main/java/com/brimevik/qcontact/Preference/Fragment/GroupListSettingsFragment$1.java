/*
 * Drop callback for the group list. When a drag ends on a different row, it tells the group
 * adapter to move that item from its old position to its new one.
 */
package com.brimevik.qcontact.Preference.Fragment;

import com.brimevik.qcontact.Adapter.GroupSettingsListAdapter;
import com.mobeta.android.dslv.DragSortListView;

class GroupListSettingsFragment$1 implements DragSortListView.DropListener {
    final GroupListSettingsFragment fragment;


    GroupListSettingsFragment$1(GroupListSettingsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void drop(int from, int to)
    {
        if (from != to)
        {
            // getInputAdapter returns the adapter passed to setAdapter, not the list's internal
            // wrapper, so the cast matches what loadGroups installs.
            GroupSettingsListAdapter adapter = (GroupSettingsListAdapter)this.fragment.listView.getInputAdapter();
            adapter.moveItem(from, to);
        }
    }
}
