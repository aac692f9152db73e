/*
 * Loads the contacts whose initial matches firstRuby in the background, filtered to enabled
 * accounts, and passes them to displayContacts. A null result shows a database read error toast.
 * showResults does not check getActivity itself; displayContacts returns early when the fragment
 * has no activity.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;

import java.util.List;

public class ContactListFragment$SearchName extends
		AsyncTask<Void, Void, List<ContactListData>> {
	Context context = null;
	String firstRuby;
	final ContactListFragment fragment;

	public ContactListFragment$SearchName(ContactListFragment t, Context context,
			String firstRuby) {
		this.fragment = t;
		this.context = context;
		this.firstRuby = firstRuby;
	}

	@Override
	protected List<ContactListData> doInBackground(Void... params) {
		return queryContacts(params);
	}

	@Override
	protected void onPostExecute(List<ContactListData> contactLists) {
		showResults(contactLists);
	}

	protected List<ContactListData> queryContacts(Void... params) {
		return ContactListData.filterEnabledAccounts(context,
				ContactsUtility.getContactsByInitial(context, firstRuby));
	}

	protected void showResults(List<ContactListData> contactLists) {
		if (contactLists != null) {
			fragment.displayContacts(contactLists);
		} else {
			// The toast uses the stored application context, so it needs nothing from the
			// fragment.
			Toast.makeText(context,
					context.getString(R.string.mesDatabaseReadError),
					Toast.LENGTH_SHORT).show();
		}
	}
}
