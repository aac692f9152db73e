/*
 * Deletes a batch of contacts in the background while a ProgressDialogFragment shows how many are
 * done. The task shares the owning fragment's progressDialog and deleting fields. onPreExecute
 * sets them, onProgressUpdate writes into the dialog, and onDeleteFinished clears them.
 * onDeleteFinished then turns master sync back on if the constructor turned it off, and reloads
 * the list.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.brimevikLibv4.ui.Fragment.ProgressDialogFragment;
import com.brimevik.qcontact.Data.AccountData;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.R;

import java.util.List;

public class ContactListFragment$DeleteDatas extends AsyncTask<Void, Integer, Integer> {
	final ContactListFragment fragment;
	/**
	 * ids and names are index-aligned: entry i of names belongs to entry i of ids. names therefore
	 * needs at least as many entries as ids.
	 */
	List ids;
	List names;
	int total = 0;
	Context context;
	boolean useAccount = false;

	public ContactListFragment$DeleteDatas(ContactListFragment fragment,
			Context context, List<Integer> ids, List<String> names) {
		this.fragment = fragment;
		this.ids = ids;
		this.names = names;
		total = ids.size();
		this.context = context;
		// Master sync is turned off here at construction, not at execution, and stays off until
		// onDeleteFinished. useAccount records whether it has to be turned back on.
		useAccount = AccountData.disableMasterSync();
	}

	protected void updateProgress(Integer... progress) {
		// The fragment may have lost its activity, or the dialog may already be cleared, while
		// deletion runs.
		if (fragment.getActivity() != null && fragment.progressDialog != null)
			fragment.progressDialog.setMessage2(fragment.getString(R.string.dlgDeleting) + " ("
					+ StringUtility.toSafeString(progress[0]) + "/"
					+ StringUtility.toSafeString(total) + ")");
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPreExecute() {
		// The "progress" tag and the deleting flag keep onResume() from dismissing this dialog mid-run.
		fragment.progressDialog = ProgressDialogFragment.newInstance("");
		fragment.progressDialog.setMessage2(fragment.getString(R.string.dlgDeleteSummary));
		fragment.progressDialog.show(fragment.getFragmentManager(), "progress");
		fragment.deleting = true;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return deleteItems(params);
	}

	protected Integer deleteItems(Void... params) {
		// The value returned is always -1, and onDeleteFinished does not read it.
		Integer success = -1;
		// progress is 1-based and is published after each deletion. With 3 ids the dialog reads
		// (1/3), then (2/3), then (3/3).
		int progress = 1;
		for (int i = 0; i < ids.size(); i++) {
			ContactListData.deleteContact(context, (Integer) ids.get(i),
					(String) names.get(i));
			publishProgress(progress);
			progress ++;
		}
		return success;
	}

	@Override
	protected void onPostExecute(Integer result) {
		onDeleteFinished(result);
	}

	protected void onDeleteFinished(Integer result) {
		fragment.deleting = false;
		if (fragment.getActivity() != null && fragment.progressDialog != null)
			fragment.progressDialog.dismissAllowingStateLoss();
		fragment.progressDialog = null;
		if (useAccount) {
			AccountData.enableMasterSync();
		}
		// reload drops the adapter, so the list is queried again and no longer shows the deleted
		// contacts.
		fragment.reload();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		updateProgress(progress);
	}
}
