/*
 * Binds the title text, delete button, edit button and type image of a widget list row to its
 * holder's fields. It throws IllegalStateException at the first missing id, and a view of the
 * wrong class raises ClassCastException on the cast. reset nulls the four fields.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.brimevik.qcontact.R;

public class WidgetListAdapter$ViewHolder$$ViewInjector
{
    // binds the holder's views; every one of them is required
    public static void inject( final Finder finder, final WidgetListAdapter$ViewHolder target, Object source )
    {
        View view;
        // Lookups run in field order and assign as they go, so any fields found before a missing
        // id are already set when the exception is thrown.
        view = finder.findById( source, R.id.ListItemWidgetTitleText );
        if( view == null ){
            throw new IllegalStateException(  "Required view with id '2131099972' for field 'TextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.titleText = ( TextView ) view;
        view = finder.findById( source, R.id.ListItemWidgetDelete );
        if( view == null ){
            throw new IllegalStateException(  "Required view with id '2131099975' for field 'DeleteButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.deleteButton = ( ImageButton ) view;
        view = finder.findById( source, R.id.ListItemWidgetEdit );
        if( view == null ){
            throw new IllegalStateException(  "Required view with id '2131099974' for field 'EditButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.editButton = ( ImageButton ) view;
        view = finder.findById( source, R.id.ListItemWidgetTypeImage);
        if( view == null ){
            throw new IllegalStateException(  "Required view with id '2131099971' for field 'ImageView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.typeImage = ( ImageView ) view;
    }

    /**
     * The four fields stay null after this until inject runs again.
     */
    public static void reset( final WidgetListAdapter$ViewHolder target )
    {
        target.titleText = null;
        target.deleteButton = null;
        target.editButton = null;
        target.typeImage = null;
    }
}
