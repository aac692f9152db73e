/*
 * Scrolls the grid to the row that a side index entry points at.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.qcontact.Utility.LogUtility;

class ContactListFragment$onSideBarClick implements View.OnClickListener {

    final ContactListFragment fragment;

    ContactListFragment$onSideBarClick(ContactListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        try {
            if (fragment.gridView != null) {
                // buildIndexBar tags each entry with a KeyMap whose int is that row's position.
                // Any exception, such as a missing tag, is logged instead of thrown.
                KeyMap map = (KeyMap) v.getTag();
                fragment.setGridSelection(fragment.gridView, map.getInt());
            }
        } catch (Exception e) {
            LogUtility.logException(v.getContext(), e);
        }
    }
}
