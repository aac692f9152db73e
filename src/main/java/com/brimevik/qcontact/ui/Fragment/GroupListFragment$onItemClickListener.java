/*
 * Handles taps on the group list. With a selection listener it reports the tapped group and leaves
 * the screen; otherwise it opens the contact list for that group's account, account type and name.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brimevik.qcontact.Adapter.GroupListAdapter;
import com.brimevik.qcontact.Utility.IntentUtility;

class GroupListFragment$onItemClickListener implements AdapterView.OnItemClickListener {
	final GroupListFragment fragment;
	
	GroupListFragment$onItemClickListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// The cast assumes the list's adapter is the GroupListAdapter that loadGroups sets.
		GroupListAdapter grouplistadapter = (GroupListAdapter) adapterview.getAdapter();
		if (fragment.mGroupSelectedListener != null) {
			fragment.mGroupSelectedListener.onGroupSelected(grouplistadapter.getGroup(i));
			// The listener is called before the back stack is popped, so it gets the group while
			// this fragment is still attached.
			fragment.popBackStack();
		} else {
			IntentUtility.openContactListForGroup(fragment.getActivity(), grouplistadapter.getGroup(i).getAccount(), grouplistadapter.getGroup(i).getAccountType(), grouplistadapter.getGroup(i).getName());
		}
	}
}
