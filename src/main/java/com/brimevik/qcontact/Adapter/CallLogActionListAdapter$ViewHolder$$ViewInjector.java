/*
 * Binds the image and text views of a call log action row into a holder, looking each one up by id
 * in the source through the finder. A missing id raises IllegalStateException before any later
 * field is set. reset nulls both fields.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class CallLogActionListAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, CallLogActionListAdapter$ViewHolder holder, Object source)
    {
        View view = finder.findById(source, R.id.CallLogActionListItemImage);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131099785' for field 'ActionImage' was not found. If this view is optional add '@Optional' annotation.");
        // The cast requires the found view to be an ImageView.
        holder.actionImage = ((ImageView)view);
        view = finder.findById(source, R.id.CallLogActionListItemText);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131099786' for field 'ActionText' was not found. If this view is optional add '@Optional' annotation.");
        holder.actionText = ((TextView)view);
    }

    public static void reset(CallLogActionListAdapter$ViewHolder holder)
    {
        holder.actionImage = null;
        holder.actionText = null;
    }
}
