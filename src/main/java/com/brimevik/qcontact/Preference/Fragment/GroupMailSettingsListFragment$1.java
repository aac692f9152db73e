/*
 * Drop callback for the group mail list. A drag that ends on another row moves that mail list in
 * the adapter from its old position to its new one.
 */
package com.brimevik.qcontact.Preference.Fragment;

import com.brimevik.qcontact.Adapter.GroupMailSettingsListAdapter;
import com.mobeta.android.dslv.DragSortListView;

class GroupMailSettingsListFragment$1 implements DragSortListView.DropListener {
    final GroupMailSettingsListFragment fragment;

    GroupMailSettingsListFragment$1(GroupMailSettingsListFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void drop(int from, int to)
    {
        // A drop back onto the same row changes nothing, so the adapter is left alone.
        if (from != to)
        {
            GroupMailSettingsListAdapter adapter = (GroupMailSettingsListAdapter)this.fragment.listView.getInputAdapter();
            adapter.moveItem(from, to);
        }
    }
}
