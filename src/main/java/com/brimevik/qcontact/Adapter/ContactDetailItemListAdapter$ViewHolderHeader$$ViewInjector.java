/*
 * Binds the single title view of a header row into a ContactDetailItemListAdapter$ViewHolderHeader
 * and throws IllegalStateException if that id is absent from source.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class ContactDetailItemListAdapter$ViewHolderHeader$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ContactDetailItemListAdapter$ViewHolderHeader target, Object source) {
        View view;
        view = finder.findById(source, R.id.ListItemHeaderText);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099937' for field 'TextTitle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.textTitle = (TextView) view;
    }

    /**
     * This clears only textTitle; position and adapter keep their values.
     */
    public static void reset(ContactDetailItemListAdapter$ViewHolderHeader target) {
        target.textTitle = null;
    }
}
