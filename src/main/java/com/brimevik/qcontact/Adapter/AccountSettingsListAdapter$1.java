/*
 * Listens to an account row's switch and stores its new state: each toggle calls saveEnabled on
 * the AccountData at the captured position, passing the adapter's context.
 */
package com.brimevik.qcontact.Adapter;

import android.widget.CompoundButton;

import com.brimevik.qcontact.Data.AccountData;

class AccountSettingsListAdapter$1 implements CompoundButton.OnCheckedChangeListener {
   
	final AccountSettingsListAdapter adapter;
	private final int position;

	AccountSettingsListAdapter$1(AccountSettingsListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		((AccountData) this.adapter.accounts.get(position)).saveEnabled(this.adapter.context, b);

	}
	
	
}
