/*
 * Toggles the checked state of a tapped address row and redraws the list; bindAdapter attaches it
 * only in CheckSelect mode.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brimevik.qcontact.Adapter.AddressListAdapter;

class AddressListFragment$onItemClickListener implements AdapterView.OnItemClickListener {
    final AddressListFragment fragment;

    AddressListFragment$onItemClickListener(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are not selectable, so a tap on one changes nothing.
        if (((AddressListAdapter)parent.getAdapter()).getAddress(position).isHeader()){
            return;
        }

        ((AddressListAdapter)parent.getAdapter()).getAddress(position).setChecked(!((AddressListAdapter)parent.getAdapter()).getAddress(position).isChecked());
        ((AddressListAdapter)parent.getAdapter()).notifyDataSetChanged();
    }
}
