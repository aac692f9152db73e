/*
 * Passes the WidgetData at the delete button's tagged position to onWidgetDelete; getView attaches
 * this listener only when editListener is non-null.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Data.WidgetData;

class WidgetListAdapter$setOnDeleteButtonClickListener implements View.OnClickListener {
    final WidgetListAdapter adapter;

    WidgetListAdapter$setOnDeleteButtonClickListener( WidgetListAdapter adapter ) {
        this.adapter = adapter;
    }

    @Override
    public void onClick( View v ) {
        adapter.editListener.onWidgetDelete( ( WidgetData ) adapter.widgets.get( NumberUtility.toInt( v.getTag() ) ) );
    }
}
