package com.brimevik.qcontact.ui.Fragment;

/**
 * value is what onSaveInstanceState saves under "type" and fromValue reads back.
 */
public enum AddressListFragment$AddressSelectType {

	CheckSelect(0), ToCcBccSelect(1);

	int value;

	AddressListFragment$AddressSelectType(int value) {
		this.value = value;
	}

	/**
	 * Only 0 maps to CheckSelect; every other value gives ToCcBccSelect.
	 */
	static public AddressListFragment$AddressSelectType fromValue(int value) {
		return value == 0 ? CheckSelect : ToCcBccSelect;
	}
}
