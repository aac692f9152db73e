/*
 * Binds the five child views of a widget-detail list row to its view holder's fields and can clear
 * them again. The holder's constructor calls ButterKnife.inject, which reaches inject here through
 * the holder's class name. inject looks each id up in the row with the Finder and throws
 * IllegalStateException at the first missing id. It casts each view it finds to its field's type,
 * so a view of another class in the layout raises ClassCastException. reset sets the same fields
 * back to null.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.brimevik.qcontact.R;

public class WidgetDetailListItemAdapter$ViewHolder$$ViewInjector
{
    // binds the holder's views; every one of them is required
    public static void inject( final Finder finder, final WidgetDetailListItemAdapter$ViewHolder target, Object source )
    {
        View view;
        // Lookups run in field order and assign as they go, so any fields found before a missing
        // id are already set when the exception is thrown.
        view = finder.findById( source, R.id.ListItemWidgetDetailTypeImageButton );
        if( view == null ){
            throw new IllegalStateException(  "Required view with id '2131099977' for field 'TypeButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.typeButton = ( ImageButton ) view;
        view = finder.findById( source, R.id.ListItemWidgetDetailItemSwitch );
        if( view == null ){
            throw new IllegalStateException(  "Required view with id '2131099981' for field 'Check' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.enabledSwitch = ( CompoundButton ) view;
        view = finder.findById( source, R.id.ListItemWidgetDetailTypeIcon);
        if( view == null ){
            throw new IllegalStateException(  "Required view with id '2131099978' for field 'TypeImage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.typeIcon = ( ImageView ) view;
        view = finder.findById( source, R.id.ListItemWidgetDetailItemNameText );
        if( view == null ){
            throw new IllegalStateException( "Required view with id '2131099979' for field 'TextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.nameText = ( TextView ) view;
        view = finder.findById( source, R.id.ListItemWidgetDetailItemSortButton );
        if( view == null ){
            throw new IllegalStateException(  "Required view with id '2131099982' for field 'ButtonSort' was not found. If this view is optional add '@Optional' annotation." );
        }
        target.sortButton = ( ImageView ) view;
    }

    /**
     * All five fields stay null after this until inject runs again.
     */
    public static void reset( final WidgetDetailListItemAdapter$ViewHolder target )
    {
        target.typeButton = null;
        target.enabledSwitch = null;
        target.typeIcon = null;
        target.nameText = null;
        target.sortButton = null;
    }
}
