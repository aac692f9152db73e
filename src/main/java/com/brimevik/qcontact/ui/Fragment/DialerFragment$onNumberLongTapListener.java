/*
 * Replaces the dialed number with the clipboard text on a long press of the number field and
 * re-filters the list. Returning true consumes the press.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;

class DialerFragment$onNumberLongTapListener implements View.OnLongClickListener {
    final DialerFragment fragment;

    DialerFragment$onNumberLongTapListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.pasteFromClipboard();
        fragment.applyFilter();
        return true;
    }
}
