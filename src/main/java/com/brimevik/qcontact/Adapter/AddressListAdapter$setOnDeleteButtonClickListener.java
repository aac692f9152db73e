/*
 * Removes the address at the position stored in the clicked button's tag, then refreshes the
 * adapter so the list redraws without that entry.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;

class AddressListAdapter$setOnDeleteButtonClickListener implements View.OnClickListener {
   
	final AddressListAdapter adapter;

	AddressListAdapter$setOnDeleteButtonClickListener(AddressListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		 this.adapter.addresses.remove(NumberUtility.toInt(view.getTag()));
		 this.adapter.refresh();
		
	}
	
	
}
