/*
 * Routes taps on the fragment's action list to a call, SMS or prefixed-call intent for the
 * fragment's current phone number.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.brimevik.qcontact.Adapter.CallLogActionListAdapter;
import com.brimevik.qcontact.Data.PrefixData;
import com.brimevik.qcontact.Utility.IntentUtility;

class CallLogDetailFragment$onActionListItemClickListener implements AdapterView.OnItemClickListener{

    CallLogDetailFragment fragment;

    CallLogDetailFragment$onActionListItemClickListener(CallLogDetailFragment detailFragment) {
        fragment = detailFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 match the two entries that setupAdapters inserts at the front of the
        // prefix list. Only positions from 2 upward are real prefixes, which are read back from
        // the adapter.
        if (position == 0)
            IntentUtility.callNumber(fragment.getActivity(), fragment.phoneNumber);
        else if (position == 1)
            IntentUtility.sendSms((Context) fragment.getActivity(), fragment.phoneNumber);
        else {
            PrefixData prefixData = (PrefixData) ((CallLogActionListAdapter) parent.getAdapter()).getItem(position);
            IntentUtility.callWithPrefix(fragment.getActivity(), prefixData, fragment.phoneNumber);
        }
    }
}
