/*
 * Binds the five child views of a detail row into a ContactDetailItemListAdapter$ViewHolder and
 * clears them again. inject looks up each id through the given finder against source and casts the
 * result into the matching field. It throws IllegalStateException at the first id that is absent,
 * so any fields bound before that stay set. reset nulls the same five fields so the holder stops
 * referencing the row's views.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class ContactDetailItemListAdapter$ViewHolder$$ViewInjector {
    /**
     * One view variable is reused for every lookup. A view found with the wrong widget type fails
     * with a ClassCastException on the cast, not with the IllegalStateException thrown for a
     * missing id.
     */
    public static void inject(ButterKnife.Finder finder, final ContactDetailItemListAdapter$ViewHolder target, Object source) {
        View view;
        view = finder.findById(source, R.id.ContactDetailListItemTxtValue1);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099805' for field 'Text1' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.text1 = (TextView) view;
        view = finder.findById(source, R.id.ContactDetailListItemImgIcon);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099803' for field 'Icon' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.icon = (ImageView) view;
        view = finder.findById(source, R.id.ContactDetailListItemTxtValue2);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099806' for field 'Text2' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.text2 = (TextView) view;
        view = finder.findById(source, R.id.ContactDetailListItemImgPresence);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099807' for field 'Presence' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.presence = (ImageView) view;
        view = finder.findById(source, R.id.ContactDetailListItemChkMush);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099804' for field 'Check' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.check = (CompoundButton) view;
    }

    /**
     * Only the fields that inject assigns are cleared; position is left as it was.
     */
    public static void reset(ContactDetailItemListAdapter$ViewHolder target) {
        target.text1 = null;
        target.icon = null;
        target.text2 = null;
        target.presence = null;
        target.check = null;
    }
}
