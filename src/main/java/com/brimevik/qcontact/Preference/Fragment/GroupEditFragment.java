/*
 * Creates a contact group, or renames or deletes an existing one when newInstance is given a
 * GroupData. The account spinner lists the enabled accounts; in edit mode it is preset to the
 * group's account and locked. Save and delete come from the options menu, and delete is confirmed
 * through a dialog answered in onActivityResult. Both writes run with master sync switched off,
 * and they notify a target fragment that implements GroupDataUpdateListener.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Adapter.KeyMapListAdapter;
import com.brimevik.qcontact.Components.QuickContactEditText;
import com.brimevik.qcontact.Components.SimpleSpinner;
import com.brimevik.qcontact.Data.AccountData;
import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.GroupDataUpdateListener;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupEditFragment extends BaseFragment {
	QuickContactEditText groupNameText;
	SimpleSpinner accountSpinner;

	/**
	 * KeyMap entries labelled "accountId\naccountType" with the AccountData as value; built once
	 * and reused when the view is recreated.
	 */
	private List accounts = null;
	/**
	 * Result of the last disableMasterSync call; enableMasterSync runs only when it was true.
	 */
	private boolean accountLocked = false;
	/**
	 * Group being edited; null means the screen creates a new group.
	 */
	private GroupData groupData = null;
	private GroupDataUpdateListener updateListener = null;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(getString(R.string.mnu_save))
				.setIcon(
						Skin.getSkinDrawable(getActivity()
								.getApplicationContext(), "IC_SAVE"));
		MenuItemCompat.setShowAsAction(menu.getItem(-1 + menu.size()), 2);
		// The delete item exists only when an existing group is being edited.
		if (groupData != null) {
			menu.add(getString(R.string.mnu_delete))
					.setIcon(
							Skin.getSkinDrawable(getActivity()
									.getApplicationContext(), "IC_DELETE"));
			MenuItemCompat.setShowAsAction(menu.getItem(-1 + menu.size()), 2);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Items are matched by title, so the save and delete strings must differ.
		if (item.getTitle().equals(getString(R.string.mnu_save))) {
			saveGroup();
		} else if (item.getTitle().equals(getString(R.string.mnu_delete))) {
			showDeleteDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	// /////////////////////////////////////////////////////////////
	// Private Method
	// /////////////////////////////////////////////////////////////
	private void saveGroup() {
		Context context = getActivity().getApplicationContext();
		if (groupNameText.validate()) {
			KeyMap selected = (KeyMap) accountSpinner.getSelectedItem();
			accountLocked = AccountData.disableMasterSync();
			// Create mode inserts a new group under the selected account, passing an empty string
			// as the last argument. Edit mode only renames, because the account is fixed.
			if ((groupData == null) ? new GroupData(groupNameText.getText()
					.toString(), ((AccountData) selected.getValue())
					.getAccountId(),
					((AccountData) selected.getValue()).getAccountType(), "")
					.insertGroup(context) : groupData.renameGroup(context,
					groupNameText.getText().toString())) {
				Toast.makeText(context,
						getString(R.string.mesDataUpdateSuccess),
						Toast.LENGTH_SHORT).show();
				hideKeyboardAndBack();
				if (updateListener != null) {
					// In create mode groupData is still null, so the listener is passed null.
					updateListener.onGroupDataUpdated(groupData);
				}
			} else {
				Toast.makeText(context, getString(R.string.mesDataUpdateError),
						Toast.LENGTH_SHORT).show();
			}
			if (accountLocked) {
				AccountData.enableMasterSync();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setTitleRes(R.string.titleGroupEdit);
	}

	public static GroupEditFragment newInstance(Fragment caller,
			GroupData gd) {
		GroupEditFragment frg = new GroupEditFragment();
		frg.setTargetFragment(caller, 0);
		// The group lives in a field rather than the arguments bundle. setRetainInstance in
		// onCreateView keeps this instance, and so the field, across configuration changes.
		frg.groupData = gd;
		Bundle arg = new Bundle();
		frg.setArguments(arg);
		return frg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frg_group_edit, null);
		applyTransparentBackground(view);
		setRetainInstance(true);
		ButterKnife.inject(this, view);

		if (getTargetFragment() != null
				&& getTargetFragment() instanceof GroupDataUpdateListener) {
			updateListener = (GroupDataUpdateListener) getTargetFragment();
		}

		// The adapter must be set before restoreState selects the saved spinner position.
		populateAccounts();
		restoreState();

		return view;
	}

	private void populateAccounts() {
		Context context = getActivity().getApplicationContext();
		List tmpAccount = AccountData.getEnabledAccounts(context,false);
		if (accounts == null) {
			// With no enabled account there is nothing to choose, so the screen closes.
			if (tmpAccount == null || tmpAccount.size() <= 0) {
				Toast.makeText(context, R.string.mesEnableAccountNoError,
						Toast.LENGTH_SHORT).show();
				popBackStack();
				return;
			}
			accounts = new ArrayList();
			for (AccountData ad : (List<AccountData>) tmpAccount) {
				accounts.add(new KeyMap(ad.getAccountId() + "\n"
						+ ad.getAccountType(), ad));
			}
		}

		KeyMapListAdapter adapter = new KeyMapListAdapter(getActivity(),
				accounts);
		accountSpinner.setAdapter(adapter);

		// Presetting happens only on first creation; after recreation, restoreState applies the
		// saved selection instead.
		if (groupData != null && savedState == null) {
			// loopCount ends at the matching index, for example 1 when the group's account is the
			// second of three. When nothing matches it ends at accounts.size(), which is 3 in that
			// case.
			int loopCount = 0;
			for (KeyMap kv : (List<KeyMap>) accounts) {
				AccountData ad = (AccountData) kv.getValue();
				if (StringUtility.isEqual(
						ad.getAccountId(), groupData.getAccount())
						&& StringUtility.isEqual(
								ad.getAccountType(),
								groupData.getAccountType())) {
					break;
				}
				loopCount++;
			}
			// the group's account is not among the enabled accounts
			if (accounts.size() <= loopCount) {
				Toast.makeText(context, "account enabled error",
						Toast.LENGTH_SHORT).show();
				popBackStack();
				return;
			}
			accountSpinner.setSelection(loopCount);
			if (groupData != null) {
				groupNameText.setText(groupData.getName());
			}

		}
	}

	/**
	 * Kept on the retained instance and never written to the Bundle, so it only helps when the
	 * same instance is reused.
	 */
	private GroupEditFragment$SaveState savedState = null;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		saveState();
		super.onSaveInstanceState(outState);
	}

	private void saveState() {
		if (savedState == null) {
			savedState = new GroupEditFragment$SaveState(this);
		}
		savedState.spinnerPosition = accountSpinner.getSelectedItemPosition();
		savedState.text = groupNameText.getText().toString();
	}

	private void restoreState() {
		if (savedState != null) {
			accountSpinner.setSelection(savedState.spinnerPosition);
			groupNameText.setText(savedState.text);
		}

		if (groupData != null) {
			// In edit mode the account stays fixed, because saveGroup only renames.
			accountSpinner.setEnabled(false);
		}

	}

	private void showDeleteDialog() {
		// Request code 1 is the one onActivityResult treats as a confirmed delete.
		AlertDialogFragment.newInstance(
				this,
				1,
				R.drawable.icon,
				getString(R.string.dlgDeleteTitle),
				getString(R.string.dlgDeleteSummary)
		).show(getFragmentManager(), "alert");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				accountLocked = AccountData.disableMasterSync();
				// groupData is non-null here, because the delete dialog is reachable only from the
				// menu item shown in edit mode.
				if (groupData.deleteGroup(getActivity())) {
					hideKeyboardAndBack();
					if (updateListener != null) {
						// Uses the no-argument overload, unlike saveGroup, which passes the group.
						updateListener.onGroupDataUpdated();
					}
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							getString(R.string.mesDatabaseError),
							Toast.LENGTH_SHORT).show();
				}
				// Same rule as in saveGroup: master sync is switched back on only when
				// disableMasterSync returned true.
				if (accountLocked) {
					AccountData.enableMasterSync();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
