/*
 * Binds the dialer layout's views to DialerFragment's fields and clears them again. inject looks
 * up each id through the Finder against source, casts the view to the field's type and stores it.
 * It throws IllegalStateException at the first id that is missing, so no field after that one is
 * set. reset nulls the same six fields so the fragment keeps no reference to a torn-down view.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;

import com.brimevik.qcontact.Components.QuickContactEditText;
import com.brimevik.qcontact.Components.QuickContactImageButton;
import com.brimevik.qcontact.Components.SimpleSpinner;
import com.brimevik.qcontact.R;

public class DialerFragment$$ViewInjector {
    /**
     * Each lookup repeats the same steps: find, null check, cast and assign. A view of the wrong
     * class fails with a ClassCastException at the cast rather than with the message.
     */
    public static void inject(Finder finder, final DialerFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.FrgDialerbtnCall);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099883' for field 'mBtnCall' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Each field is assigned before the next lookup, so a later failure leaves the earlier
        // fields already set on target.
        target.callButton = (QuickContactImageButton) view;
        view = finder.findById(source, R.id.FrgDialerProgressBar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099867' for field 'mProgress' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.progressBar = (ProgressBar) view;
        view = finder.findById(source, R.id.FrgDialerbtnBack);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099870' for field 'mBtnBackspace' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.backspaceButton = (QuickContactImageButton) view;
        view = finder.findById(source, R.id.FrgDialerListView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099868' for field 'mContactListView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.contactListView = (ListView) view;
        view = finder.findById(source, R.id.FrgDialerPrefixList);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099884' for field 'mSpinPrefix' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.prefixSpinner = (SimpleSpinner) view;
        view = finder.findById(source, R.id.FrgDialertxtNumber);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099869' for field 'mTxtNumber' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.numberText = (QuickContactEditText) view;
    }

    /**
     * Nulls exactly the six fields that inject sets, so any field added to inject needs a matching
     * line here.
     */
    public static void reset(DialerFragment target) {
        target.callButton = null;
        target.progressBar = null;
        target.backspaceButton = null;
        target.contactListView = null;
        target.prefixSpinner = null;
        target.numberText = null;
    }
}
