/*
 * Two list modes, each carrying an int value set by its constructor.
 */
package com.brimevik.qcontact.Preference.Fragment;

public enum WidgetListFragment$SelectedMode {
        Selected(0),Editid(1);
		
		private int value;
		
		private WidgetListFragment$SelectedMode (int value) {
			this.value = value;
		}
	}
