/*
 * Forwards the list adapter's three callbacks to IntentUtility.sendGroupMail. Each puts its list
 * in a different argument: selected lists go first, moved lists second, deleted lists third. The
 * other two arguments get fresh empty lists on every call.
 */
package com.brimevik.qcontact.ui.Fragment;

import com.brimevik.qcontact.Listener.GroupMailActionListener;
import com.brimevik.qcontact.Utility.IntentUtility;

import java.util.ArrayList;
import java.util.List;

class GroupMailFragment$onSendIconClickListener implements GroupMailActionListener {
	
	final GroupMailFragment fragment;

	GroupMailFragment$onSendIconClickListener(GroupMailFragment fragment1) {
		fragment = fragment1;
	}

	@Override
	public void onGroupMailsSelected(List list) {
		IntentUtility.sendGroupMail(fragment.getActivity(), list,
				new ArrayList(), new ArrayList());
	}

	@Override
	public void onGroupMailsMoved(List list) {
		IntentUtility.sendGroupMail(fragment.getActivity(),
				new ArrayList(), list, new ArrayList());
	}

	@Override
	public void onGroupMailsDeleted(List list) {
		IntentUtility.sendGroupMail(fragment.getActivity(),
				new ArrayList(), new ArrayList(), list);
	}
}
