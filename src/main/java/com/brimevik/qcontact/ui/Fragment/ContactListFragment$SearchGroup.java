/*
 * Loads the contacts of one group in one account in the background and keeps only those of enabled
 * accounts. The result goes to the fragment's displayContacts on the main thread. A null result
 * shows a database read error toast instead, and results that arrive after the fragment has left
 * its activity are dropped.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;

import java.util.List;

public class ContactListFragment$SearchGroup extends AsyncTask<Void, Void, List> {
	Context context = null;
	String accountName = "";
	String accountType = "";
	String groupName = "";
	final ContactListFragment fragment;

	public ContactListFragment$SearchGroup(ContactListFragment t,
			Context context, String acName, String acType, String groupName) {
		this.fragment = t;
		this.context = context;
		this.groupName = groupName;
		this.accountName = acName;
		this.accountType = acType;
	}

	@Override
	protected List doInBackground(Void... params) {
		return queryContacts(params);
	}

	@Override
	protected void onPostExecute(List contactLists) {
		showResults(contactLists);
	}

	/**
	 * The account name, account type and group name were fixed in the constructor, so this query
	 * reflects the group chosen when the task was created.
	 */
	protected List queryContacts(Void... params) {
		return ContactListData.filterEnabledAccounts(context,
				ContactsUtility.getContactsInGroup(context, accountName,
						accountType, groupName));
	}

	protected void showResults(List contactLists) {
		if (contactLists == null) {
			// result = null
			Toast.makeText(context,
					fragment.getString(R.string.mesDatabaseReadError),
					Toast.LENGTH_SHORT).show();
		} else {
			// An empty list still reaches displayContacts. Only a detached fragment stops it.
			if (fragment.getActivity() != null)
				fragment.displayContacts(contactLists);
		}
	}
}
