/*
 * Handles the save button: if the host is exactly ContactDetailActivity it closes the drawer and
 * refreshes; in any other host the click does nothing.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;

import com.brimevik.qcontact.Activity.ContactDetailActivity;

class GroupMemberShipEditFragment$onSaveButtonClickListener implements View.OnClickListener {

	final GroupMemberShipEditFragment fragment;
	GroupMemberShipEditFragment$onSaveButtonClickListener(GroupMemberShipEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getActivity() != null && fragment.getActivity().getClass().getName().equals(ContactDetailActivity.class.getName()))
			((ContactDetailActivity) fragment.getActivity()).closeDrawerAndRefresh();
	}
}
