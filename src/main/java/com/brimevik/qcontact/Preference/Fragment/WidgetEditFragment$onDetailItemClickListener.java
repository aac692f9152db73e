/*
 * Opens the detail-item editor for a tapped row of the detail list. The clicked object is
 * converted to a row index and stored in selectedDetailIndex, which onWidgetDetailItemUpdated
 * later uses to write the result back into that row. The new WidgetDetailItemFragment gets the
 * row's detail type and the current color and style positions.
 */
package com.brimevik.qcontact.Preference.Fragment;

import com.brimevik.brimevikLibv4.Listener.DataClickListener;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Data.WidgetDetailData;
import com.brimevik.qcontact.R;

class WidgetEditFragment$onDetailItemClickListener implements DataClickListener {

	final WidgetEditFragment fragment;

	WidgetEditFragment$onDetailItemClickListener(WidgetEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataClicked(Object obj) {
		int position = NumberUtility.toInt(obj);
		// This must be stored before the editor opens, because it is the only link back to the row
		// when the edit returns.
		fragment.selectedDetailIndex = position;
		WidgetDetailItemFragment frg = WidgetDetailItemFragment.newInstance(
			fragment,
			((WidgetDetailData) fragment.detailList.get(position)).getDetailType(),
			fragment.colorSpinner.getSelectedItemPosition(),
			fragment.styleSpinner.getSelectedItemPosition());
		fragment.addFragment(R.id.rootLayout, frg);
	}
}
