/*
 * Types a keypad digit on touch down rather than on click. ACTION_DOWN appends the key's name from
 * Global.dialerKeys, calls onNumberChanged and highlights the button; up, cancel and outside
 * restore a transparent background.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.MotionEvent;
import android.view.View;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;

class DialerFragment$onNumberButtonTouchListener implements View.OnTouchListener {
    final DialerFragment fragment;

    DialerFragment$onNumberButtonTouchListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                String before = fragment.numberText.getText().toString();
                KeyMap data = Global.dialerKeys.get(NumberUtility.toInt(v.getTag()));
                fragment.numberText.setText(before + data.getName());
                fragment.onNumberChanged();
                v.setBackgroundResource(ScreenThemeUtility.getDropdownBackgroundColor(fragment.getActivity()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                v.setBackgroundResource(R.color.Transparent);
                break;
        }
        // Returning false leaves the event unconsumed, so the long click listener on the same
        // button still fires.
        return false;
    }
}
