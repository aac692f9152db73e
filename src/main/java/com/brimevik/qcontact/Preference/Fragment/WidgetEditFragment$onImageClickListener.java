/*
 * Calls setImageType with the Widget image type when the widget photo view is tapped.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

class WidgetEditFragment$onImageClickListener implements View.OnClickListener {
	final WidgetEditFragment fragment;

	WidgetEditFragment$onImageClickListener(WidgetEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.setImageType(BasePickerFragment$ImageType.Widget);
	}
}
