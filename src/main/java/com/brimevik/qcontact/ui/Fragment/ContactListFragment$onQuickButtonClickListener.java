/*
 * Handles the quick-call buttons of list rows. A key map click dials its number, a quick-call
 * click starts an SMS, and a long click starts a mail, each addressed to the given string. Whether
 * a dial asks first depends on the call confirmation preference. The asking path uses a dialog
 * whose result comes back to the fragment's onActivityResult under request code 2.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.os.Bundle;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment;
import com.brimevik.qcontact.Listener.QuickCallClickListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;

class ContactListFragment$onQuickButtonClickListener implements
        QuickCallClickListener {
    final ContactListFragment fragment;

    ContactListFragment$onQuickButtonClickListener(ContactListFragment f) {
        fragment = f;
    }

    @Override
    public void onKeyMapClick(KeyMap targetMap) {
        boolean confirmationPref = PreferenceUtility.getPreferenceBoolean(fragment.getActivity()
                        .getApplicationContext(),
                fragment.getString(R.string.keyPrefCallConfirmation),
                false);
        // A true preference dials at once. False, the default, shows the dialog instead.
        if (confirmationPref) {
            IntentUtility.callNumber(fragment.getActivity(), targetMap.getString());
        } else {
            AlertDialogFragment dialog;
            dialog = AlertDialogFragment.newInstance(fragment, 2,
                    R.drawable.icon, targetMap.getString(),
                    targetMap.getName()
                            + fragment.getString(R.string.dlgCallConfirmSummary));
            Bundle args = dialog.getArguments();
            // onActivityResult reads the number back from param_text before dialling.
            args.putString("param_text", targetMap.getString());
            dialog.setArguments(args);
            dialog.show(fragment.getFragmentManager(), "confirm");
        }
    }

    @Override
    public void onQuickCallLongClick(String number) {
        IntentUtility.sendMail(fragment.getActivity(), number);
    }

    @Override
    public void onQuickCallClick(String number) {
        IntentUtility.sendSms(fragment.getActivity(), number);
    }
}
