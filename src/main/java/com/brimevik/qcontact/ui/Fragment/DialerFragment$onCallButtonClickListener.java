/*
 * Places a call to the number typed in the dialer field, or shows a toast when the field is empty.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.PrefixData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;

class DialerFragment$onCallButtonClickListener implements View.OnClickListener {
    final DialerFragment fragment;

    DialerFragment$onCallButtonClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String number = fragment.numberText.getText().toString();
        if (StringUtility.isEmpty(number)) {
            Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getString(R.string.mesCallNumberNull), Toast.LENGTH_SHORT).show();
        } else {
            // Position 0 of the prefix spinner is the blank entry that refresh adds before the
            // prefixes. Only a later position dials through the chosen PrefixData.
            if (fragment.prefixSpinner.getCount() > 0 && fragment.prefixSpinner.getSelectedItemPosition() != 0) {
                IntentUtility.callWithPrefix(fragment.getActivity(), (PrefixData) ((KeyMap) fragment.prefixSpinner.getSelectedItem()).getValue(), number);
            } else {
                IntentUtility.callNumber(fragment.getActivity(), number);
            }
            // The host activity is closed after either call path, but not after the empty-number
            // toast.
            fragment.getActivity().finish();
        }
    }
}
