/*
 * Acts on a tap in the dialer's contact list according to the list-display preference, which is
 * read again on each tap. In mode 1 it calls the row's number, in mode 2 it opens the contact's
 * detail screen, and in any other mode it does nothing.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.PreferenceUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.ContactListAdapter;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.ContactCommonData.PhoneData;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.Data.PrefixData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;

class DialerFragment$onItemClickListener implements AdapterView.OnItemClickListener {
    final DialerFragment fragment;

    DialerFragment$onItemClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int listDisplayMode = NumberUtility.toInt(PreferenceUtility.getPreference(fragment.getActivity(),
                fragment.getString(R.string.keyPrefDialerListDisplay), "0"));

        ContactListData data = ((ContactListAdapter) parent.getAdapter()).getContactData(position);
        // Mode 1 rows come from SearchDialer's flattening, which leaves exactly one PhoneData per
        // entry, so the first group item is the row's number. When getSelectedPrefix returns a
        // prefix, the call goes through it; when it returns null, the number is dialed plainly.
        if (listDisplayMode == 1) {
            PrefixData prefixData = fragment.getSelectedPrefix();
            if (prefixData == null) {
                IntentUtility.callNumber(fragment.getActivity(), ((PhoneData) data.getGroupList().get(0)).getNumber());
            } else {
                IntentUtility.callWithPrefix(fragment.getActivity(), prefixData, ((PhoneData) data.getGroupList().get(0)).getNumber());
            }
        } else if (listDisplayMode == 2 && !StringUtility.isEqual("Header", data.getLookupKey())) {
            IntentUtility.openContactDetail(fragment.getActivity(), data.getContactId(), data.getLookupKey(), Global.SelectRunMode.Normal);
        }
    }
}
