/*
 * Passes the color spinner's selected position to the detail list adapter as its item type, so the
 * list preview follows the chosen color.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brimevik.qcontact.Adapter.WidgetDetailListItemAdapter;

class WidgetEditFragment$onColorChangeListener implements AdapterView.OnItemSelectedListener {

	final WidgetEditFragment fragment;

	WidgetEditFragment$onColorChangeListener(WidgetEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		WidgetDetailListItemAdapter adapter = (WidgetDetailListItemAdapter) fragment.detailListView.getInputAdapter();
		// The list may have no adapter yet, and in that case the selection is dropped and not
		// applied later.
		if (adapter != null) {
			adapter.setItemType(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

}
