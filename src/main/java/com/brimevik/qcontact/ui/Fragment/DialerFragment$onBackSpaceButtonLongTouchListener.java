/*
 * Clears the whole number on a long press of backspace and calls onNumberChanged so the contact
 * filter resets. Returning false leaves the long click unconsumed.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;

class DialerFragment$onBackSpaceButtonLongTouchListener implements View.OnLongClickListener {
    final DialerFragment fragment;

    DialerFragment$onBackSpaceButtonLongTouchListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.numberText.setText("");
        fragment.onNumberChanged();
        return false;
    }
}
