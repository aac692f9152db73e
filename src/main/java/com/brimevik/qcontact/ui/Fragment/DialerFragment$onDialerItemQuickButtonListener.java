/*
 * Handles the quick actions on a contact list row. A number tap either calls or asks for
 * confirmation, the quick-call tap opens an SMS to the given number, and the long press opens mail
 * to the given address.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.os.Bundle;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.PreferenceUtility;
import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment;
import com.brimevik.qcontact.Listener.QuickCallClickListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;

class DialerFragment$onDialerItemQuickButtonListener implements QuickCallClickListener {
    final DialerFragment fragment;

    DialerFragment$onDialerItemQuickButtonListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyMapClick(KeyMap key) {
        // When the confirmation preference is true, the number is called straight away. Otherwise
        // an AlertDialogFragment with request code 1 is shown, carrying the number under
        // "param_text". DialerFragment.onActivityResult reads that extra when request code 1 comes
        // back with RESULT_OK and then places the call.
        if (PreferenceUtility.getPreferenceBoolean(fragment.getActivity().getApplicationContext(),
                fragment.getString(R.string.keyPrefCallConfirmation), false)) {
            IntentUtility.callNumber(fragment.getActivity(), key.getString());
        } else {
            AlertDialogFragment frag = AlertDialogFragment.newInstance(fragment, 1,
                    R.drawable.icon, key.getString(),
                    key.getName() + fragment.getString(R.string.dlgCallConfirmSummary));
            // The number is added to the dialog's existing arguments rather than a new Bundle, so
            // whatever newInstance stored there is kept.
            Bundle args = frag.getArguments();
            args.putString("param_text", key.getString());
            frag.setArguments(args);
            frag.show(fragment.getFragmentManager(), "confirm");
        }
    }

    @Override
    public void onQuickCallClick(String phoneNumber) {
        IntentUtility.sendSms(fragment.getActivity(), phoneNumber);
    }

    @Override
    public void onQuickCallLongClick(String mailAddress) {
        IntentUtility.sendMail(fragment.getActivity(), mailAddress);
    }
}
