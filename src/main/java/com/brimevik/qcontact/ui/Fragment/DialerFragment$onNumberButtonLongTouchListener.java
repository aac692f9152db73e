/*
 * Handles a long press on a keypad button, found in Global.dialerKeys by the index stored in the
 * button's tag.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.PreferenceUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;

class DialerFragment$onNumberButtonLongTouchListener implements View.OnLongClickListener {
    final DialerFragment fragment;

    DialerFragment$onNumberButtonLongTouchListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        String before = fragment.numberText.getText().toString();
        KeyMap data = Global.dialerKeys.get(NumberUtility.toInt(v.getTag()));
        // The touch listener already appended the key's name when the press began. For the "+"
        // key, that one appended character is therefore replaced by "+" instead of adding a second
        // character.
        if (StringUtility.isEqual("+", data.getValue())) {
            if (before.length() > 0) {
                before = before.substring(0, before.length() - 1);
            }
            fragment.numberText.setText(before + data.getValue());
            fragment.onNumberChanged();
        } else {
            // A length of 1 means the long-pressed key was the first one typed. Only then does a
            // key whose value is "Voice" call the number stored in preferences, or the built-in
            // default when none is stored, and close the activity.
            if (before.length() == 1) {
                if (StringUtility.isEqual("Voice", data.getValue())) {
                    String voiceNumber = PreferenceUtility.getPreference(v.getContext(), fragment.getString(R.string.keyPrefDialerVoiceNumber), "1417");
                    IntentUtility.callNumber(fragment.getActivity(), voiceNumber);
                    fragment.getActivity().finish();
                }
            }
        }
        return false;
    }
}
