package com.brimevik.qcontact.ui.Fragment;

enum ContactListFragment$SearchType {
	/**
	 * The codes are saved under "searchType" and must not change.
	 */
	Star(0), Group(1), Ruby(2), Widget(3);

	int code = 0;

	ContactListFragment$SearchType(int code) {
		this.code = code;
	}

	/**
	 * Codes 0 to 2 map directly; any other value, such as 7, maps to Widget.
	 */
	public static ContactListFragment$SearchType fromCode(int _code) {
		return (_code == 0) ? Star : (_code == 1) ? Group : (_code == 2) ? Ruby
				: Widget;
	}
}
