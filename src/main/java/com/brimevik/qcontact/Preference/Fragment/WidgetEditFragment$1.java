/*
 * Forwards drag-and-drop reorders of the detail list to the adapter's moveItem.
 */
package com.brimevik.qcontact.Preference.Fragment;

import com.brimevik.qcontact.Adapter.WidgetDetailListItemAdapter;
import com.mobeta.android.dslv.DragSortListView;

class WidgetEditFragment$1 implements DragSortListView.DropListener {
	final WidgetEditFragment fragment;

	WidgetEditFragment$1(WidgetEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void drop(int from, int to) {
		// A row dropped back at its starting position is ignored, so moveItem only sees real
		// moves.
		if (from != to) {
			((WidgetDetailListItemAdapter) fragment.detailListView.getInputAdapter()).moveItem(from, to);
		}
	}
}
