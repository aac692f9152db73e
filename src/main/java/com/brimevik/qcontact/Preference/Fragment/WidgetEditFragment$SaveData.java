/*
 * Holds the control values that saveState copies out of the views, so that restoreState can put
 * them back when onCreateView runs again on the retained fragment.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.graphics.drawable.Drawable;

class WidgetEditFragment$SaveData {
	Drawable photoDrawable;
	Drawable coverDrawable;
	String nameText;
	int animationIndex;
	int colorIndex;
	int fontColorIndex;
	int fontSizeIndex;
	int styleIndex;

	final WidgetEditFragment fragment;

	WidgetEditFragment$SaveData(WidgetEditFragment fragment) {
		this.fragment = fragment;
	}
}
