/*
 * Removes the last character of the dialed number on each backspace tap and leaves an empty field
 * as it is. It then calls onNumberChanged to re-filter the contacts and vibrate when that is
 * enabled.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;

class DialerFragment$onBackSpaceButtonTouchListener implements View.OnClickListener {
    final DialerFragment fragment;

    DialerFragment$onBackSpaceButtonTouchListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String before = fragment.numberText.getText().toString();
        if (before.length() > 0) {
            before = before.substring(0, before.length() - 1);
        }
        fragment.numberText.setText(before);
        fragment.onNumberChanged();
    }
}
