/*
 * Loads the starred contacts of enabled accounts in the background and shows them through
 * displayContacts, but only while the fragment still has an activity.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;

import java.util.List;

class ContactListFragment$SearchStar extends AsyncTask<Void, Void, List> {

	Context context = null;
	final ContactListFragment fragment;

	public ContactListFragment$SearchStar(ContactListFragment fragment, Context con) {
		this.fragment = fragment;
		this.context = con;
	}

	@Override
	protected List doInBackground(Void... params) {
		return queryContacts(params);
	}

	@Override
	protected void onPostExecute(List contactLists) {
		showResults(contactLists);
	}

	protected List queryContacts(Void... params) {
		return ContactListData.filterEnabledAccounts(context,
				ContactsUtility.getStarredContacts(context));
	}

	/**
	 * Null means the query failed, which shows a read error toast. An empty list is still
	 * displayed.
	 */
	protected void showResults(List contactLists) {
		if (contactLists != null) {
			if (fragment.getActivity() != null)
				fragment.displayContacts(contactLists);
		} else {
			Toast.makeText(context, fragment.getString(R.string.mesDatabaseReadError),
					Toast.LENGTH_SHORT).show();
		}
	}
}
