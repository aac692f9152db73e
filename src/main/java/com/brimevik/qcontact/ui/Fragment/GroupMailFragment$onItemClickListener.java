/*
 * Opens the recipient picker for a tapped mail list by adding an AddressListFragment, built from
 * that row's id, into rootLayout.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brimevik.qcontact.Adapter.GroupMailListAdapter;
import com.brimevik.qcontact.R;

class GroupMailFragment$onItemClickListener implements AdapterView.OnItemClickListener {
	
	final GroupMailFragment groupMailFragment;
	GroupMailFragment$onItemClickListener(GroupMailFragment groupMailFragment) {
		this.groupMailFragment = groupMailFragment;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		GroupMailListAdapter adapter = (GroupMailListAdapter) adapterview.getAdapter();
		// The row's id is passed here, unlike the manual menu entry, which passes -1.
		AddressListFragment fragment = AddressListFragment.createToCcBccSelect(groupMailFragment, adapter.getDataAt(i).getId());
		groupMailFragment.addFragment(R.id.rootLayout, fragment, false);
	}
}
