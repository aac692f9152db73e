/*
 * Opens the detail screen for a tapped contact and passes the fragment's runMode along. Header
 * rows, marked by the lookup key "Header", are ignored.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.ContactListAdapter;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.Utility.IntentUtility;

class ContactListFragment$onItemClickListener implements
		AdapterView.OnItemClickListener {
	final ContactListFragment fragment;

	ContactListFragment$onItemClickListener(ContactListFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		ContactListData data;
		ContactListAdapter adapter;
		adapter = (ContactListAdapter) parent.getAdapter();
		data = adapter.getContactData(position);
		if (!StringUtility.isEqual("Header", data.getLookupKey())) {
			// The contact id and the lookup key together identify the contact for the detail
			// screen.
			IntentUtility.openContactDetail(fragment.getActivity(),
					data.getContactId(), data.getLookupKey(), fragment.runMode);
		}
	}
}
