/*
 * Copies a clicked check view's state into the AddressData at the position stored in the view's
 * tag, choosing the field by view id. The row check sets checked, and the To, Cc and Bcc boxes set
 * their matching flags. A click from any other id changes nothing.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Data.AddressData;
import com.brimevik.qcontact.R;

class AddressListAdapter$setOnCheckedClickListener implements View.OnClickListener {
	
	final AddressListAdapter adapter;

	AddressListAdapter$setOnCheckedClickListener(AddressListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The cast comes before the id test, so this listener must only be set on CompoundButton
		// views.
		CompoundButton check = (CompoundButton) view;

		if (view.getId() == R.id.address_list_item_check) {
			((AddressData) this.adapter.addresses
					.get(NumberUtility.toInt(check
							.getTag())))
					.setChecked(check
							.isChecked());
		} else if (view.getId() == R.id.address_list_item_to) {
			((AddressData) this.adapter.addresses
					.get(NumberUtility.toInt(check
							.getTag())))
					.setTo(check
							.isChecked());
		} else if (view.getId() == R.id.address_list_item_cc) {
			((AddressData) this.adapter.addresses
					.get(NumberUtility.toInt(check
							.getTag())))
					.setCc(check
							.isChecked());
		} else if (view.getId() == R.id.address_list_item_bcc) {
			((AddressData) this.adapter.addresses
					.get(NumberUtility.toInt(check
							.getTag())))
					.setBcc(check
							.isChecked());
		}
	}

}
