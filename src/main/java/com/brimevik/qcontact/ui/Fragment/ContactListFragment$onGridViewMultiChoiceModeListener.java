/*
 * Drives the grid's modal multi-select action mode. The title shows how many rows are checked,
 * header rows are unchecked as soon as they are checked, and the single delete action gathers the
 * checked contacts and passes them to showDeleteConfirm. ContactListFragment.refresh installs this
 * listener only for group and initial lists, and only on API 11 and later.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.support.v4.view.MenuItemCompat;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.brimevik.qcontact.Adapter.ContactListAdapter;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

import java.util.ArrayList;
import java.util.List;

class ContactListFragment$onGridViewMultiChoiceModeListener implements
		AbsListView.MultiChoiceModeListener {

	final ContactListFragment fragment;

	ContactListFragment$onGridViewMultiChoiceModeListener(ContactListFragment f) {
		fragment = f;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		updateTitle(mode);
		if (checked) {
			ListAdapter la = fragment.gridView.getAdapter();
			ContactListData selected = ((ContactListAdapter) la)
					.getContactData(position);
			// Header rows are display-only, so they are unchecked right away and never reach the
			// delete list.
			if (selected.isHeader()) {
				fragment.gridView.setItemChecked(position, false);
			}
		}
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean ret = false;
		// Actions are matched by title text, the same string added in onCreateActionMode.
		if (item.getTitle().equals(fragment.getString(R.string.mnu_delete))) {
			List<ContactListData> items = new ArrayList<ContactListData>();
			SparseBooleanArray sba = fragment.gridView
					.getCheckedItemPositions();
			for (int i = 0; i < sba.size(); i++) {
				// The checked-positions array also keeps positions that were unchecked later, with
				// false values, so those are skipped.
				if (sba.valueAt(i)) {
					ListAdapter la = fragment.gridView.getAdapter();
					ContactListData selected = (ContactListData) la
							.getItem(sba.keyAt(i));
					items.add(selected);
				}
			}
			// Finishing the mode first clears the selection and closes the action bar before the
			// confirm dialog opens.
			mode.finish();
			fragment.showDeleteConfirm(items);
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		menu.add(R.string.mnu_delete).setIcon(
				Skin.getSkinDrawable(fragment.getActivity(), "IC_DELETE"));
		MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		updateTitle(mode);
		// Returning false reports that the menu was left unchanged; only the title is refreshed.
		return false;
	}

	private void updateTitle(ActionMode mode) {
		mode.setTitle(fragment.getString(R.string.mnu_context_multiplechoicetitle));
		// The subtitle is the count followed by a suffix string. For example, 3 checked rows give
		// "3" plus the suffix.
		mode.setSubtitle(fragment.gridView.getCheckedItemCount()
				+ fragment.getString(R.string.mnu_context_multiplechoicesuffix));
	}
}
