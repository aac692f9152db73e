/*
 * Receives the image chosen through the picker and hands it to onPhotoPicked as a Bitmap. Null
 * updates are ignored, and a non-Bitmap object would fail the cast.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.graphics.Bitmap;

import com.brimevik.brimevikLibv4.Listener.DataUpdateListener;

class WidgetEditFragment$onPickerImageUpdateListener implements DataUpdateListener {

	final WidgetEditFragment fragment;

	WidgetEditFragment$onPickerImageUpdateListener(WidgetEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataUpdated(Object obj) {
		if (obj != null) {
			fragment.onPhotoPicked((Bitmap) obj);
		}
	}
}
