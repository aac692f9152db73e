package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.Button;

import com.brimevik.qcontact.Utility.IntentUtility;

class WaonFragment$onClickListener implements View.OnClickListener {

	final WaonFragment fragment;

	WaonFragment$onClickListener(WaonFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The button text is the key. Without an activity listener, it opens the contact list for
		// that initial.
		if (fragment.clickListener == null)
			IntentUtility.openContactListForRuby(fragment.getActivity(),
					((Button) view).getText().toString());
		else
			fragment.clickListener.onWaonClick(((Button) view)
					.getText().toString());
	}
}
