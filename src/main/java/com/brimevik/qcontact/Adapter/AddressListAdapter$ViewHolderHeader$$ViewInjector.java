/*
 * Binds the single title view of an address list header row and throws IllegalStateException when
 * its id is missing. reset clears the field so the holder drops the view.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class AddressListAdapter$ViewHolderHeader$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, AddressListAdapter$ViewHolderHeader holder, Object source)
    {
        View view = finder.findById(source, R.id.ListItemHeaderText);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131099937' for field 'TextTitle' was not found. If this view is optional add '@Optional' annotation.");

        // The found view must be a TextView or this cast fails.
        holder.titleView = ((TextView)view);
    }

    public static void reset(AddressListAdapter$ViewHolderHeader holder)
    {
        holder.titleView = null;
    }
}
