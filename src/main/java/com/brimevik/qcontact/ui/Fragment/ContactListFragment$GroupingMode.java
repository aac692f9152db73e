/*
 * Two grouping modes with integer codes. fromCode maps 0 to aiueo and every other value to akstn.
 */
package com.brimevik.qcontact.ui.Fragment;

enum ContactListFragment$GroupingMode {
	aiueo(0), akstn(1);

	int code = 0;

	ContactListFragment$GroupingMode(int code) {
		this.code = code;
	}

	public static ContactListFragment$GroupingMode fromCode(int _code) {
		return (_code == 0) ? aiueo : akstn;
	}
}
