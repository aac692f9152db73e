/*
 * Binds the text and image views of a widget-item list row to its holder's fields. It throws
 * IllegalStateException for a missing id and ClassCastException if a view has another type; reset
 * nulls both fields again.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.brimevik.qcontact.R;

public class WidgetItemListAdapter$ViewHolder$$ViewInjector
{
    // binds the holder's views; every one of them is required
    public static void inject( final Finder finder, final WidgetItemListAdapter$ViewHolder target, Object source )
    {
        View view;
        // The text view is looked up and assigned first, so if the image id is missing, the text
        // field is already set when the exception is thrown.
        view = finder.findById( source, R.id.dialog_widgetsub_list_item_text );
        if( view == null ){
            throw new IllegalStateException(  "Required view with id '2131099993' for field 'TextView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.textView = ( TextView ) view;
        view = finder.findById( source, R.id.dialog_widgetsub_list_item_image );
        if( view == null ){
            throw new IllegalStateException(  "Required view with id '2131099992' for field 'ImageView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.imageView = ( ImageView ) view;
    }

    public static void reset( final WidgetItemListAdapter$ViewHolder target )
    {
        target.textView = null;
        target.imageView = null;
    }
}
