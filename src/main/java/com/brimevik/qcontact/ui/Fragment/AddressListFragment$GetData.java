/*
 * Loads the address entries for an AddressListFragment on a background thread and then binds them.
 * onPreExecute shows a non-cancelable progress dialog and sets the fragment's loading flag,
 * doInBackground writes fragment.addressList directly, and onPostExecute dismisses the dialog and
 * calls bindAdapter, which now finds the list set and attaches the adapter instead of starting
 * another load.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.brimevikLibv4.ui.Fragment.ProgressDialogFragment;
import com.brimevik.qcontact.Data.AddressData;
import com.brimevik.qcontact.Data.ContactCommonData.EmailData;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.LogUtility;

import java.util.ArrayList;
import java.util.List;

public class AddressListFragment$GetData extends AsyncTask<Void, Void, String> {
	final AddressListFragment fragment;
	Context context;
	
	public AddressListFragment$GetData(AddressListFragment fragment, Context context){
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		// A negative dataId, the -1 left by createCheckSelect, builds the list from contacts of
		// enabled accounts; otherwise the addresses stored for that id are used as returned, with
		// no headers added here.
		if (fragment.dataId < 0){
			List list = ContactsUtility.getContacts(context);
			List contacts = ContactListData.filterEnabledAccounts(context, list);
			// A null result is treated as no contacts, giving an empty list.
			if (contacts == null) {
				contacts = new ArrayList();
			}

			fragment.addressList = new ArrayList();
			for (Object obj : contacts) {
				ContactListData contact = (ContactListData)obj;
				if (contact.getAddressList().size() > 0) {
					for (Object em : contact.getAddressList()) {
						EmailData mail = (EmailData) em;
						// Each email of a contact becomes its own entry, so a contact with two
						// addresses gives two rows; entries with an empty address are dropped, and
						// those in selectedEmails start checked.
						AddressData addr = new AddressData(contact.getDataSetName(), -1, mail.getAddress(),contact.getSortedName(context));
						if (!StringUtility.isEmpty(mail.getAddress())) {
							if (fragment.selectedEmails.contains(addr.getAddress())){
								addr.setChecked(true);
							}
							fragment.addressList.add(addr);
						}
					}
				}
			}
			
			fragment.addressList = fragment.sortAndGroup(fragment.addressList);
		} else {
			fragment.addressList = AddressData.loadAddresses(context.getApplicationContext(), fragment.dataId);			
		}
		
		fragment.scrollPosition = -1;
		return "";
	}

	@Override
	protected void onPreExecute() {
		fragment.progressDialog = ProgressDialogFragment.newInstance(fragment. getString(R.string.dlgProgressLoading));
		fragment.progressDialog.setCancelable(false);
	
		// The dialog stays in the field even when not shown, so onDataLoaded still calls dismiss
		// on it, inside a try that only logs a failure so that bindAdapter is still reached.
		if (!fragment.getActivity().isFinishing()){
			fragment.progressDialog.show(fragment.getFragmentManager(), "progress");
		}
	
		fragment.loading = true;
	}

	@Override
	protected void onPostExecute(final String result) {
		this.onDataLoaded(result);
	}

	protected void onDataLoaded(String result) {
		if (fragment.progressDialog != null) {
			try {
				fragment.progressDialog.dismiss();
			} catch (Exception ex){
				LogUtility.logException(fragment.getActivity(), ex);
			}
		 }

		fragment.bindAdapter();
	}
}
