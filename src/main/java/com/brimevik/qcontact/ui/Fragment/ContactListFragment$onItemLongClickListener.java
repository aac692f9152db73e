/*
 * Below API 11, a long press on a row asks to delete that single contact through
 * showDeleteConfirm. refresh installs this listener only for group and initial lists.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brimevik.qcontact.Adapter.ContactListAdapter;
import com.brimevik.qcontact.Data.ContactListData;

import java.util.ArrayList;
import java.util.List;

class ContactListFragment$onItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final ContactListFragment fragment;

	ContactListFragment$onItemLongClickListener(ContactListFragment f) {
		fragment = f;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position,
			long id) {
		List<ContactListData> items = new ArrayList<ContactListData>();
		items.add(((ContactListAdapter) parent.getAdapter()).getContactData(position));
		fragment.showDeleteConfirm(items);
		// Returning true consumes the press, so no item click follows it.
		return true;
	}
}
