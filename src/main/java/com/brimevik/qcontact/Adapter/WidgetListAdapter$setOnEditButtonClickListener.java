/*
 * Passes the WidgetData at the edit button's tagged position to the adapter's onWidgetEdit
 * callback, and does nothing when the adapter has no edit listener.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Data.WidgetData;

class WidgetListAdapter$setOnEditButtonClickListener implements View.OnClickListener {

    final WidgetListAdapter adapter;

    WidgetListAdapter$setOnEditButtonClickListener( WidgetListAdapter adapter ) {
        this.adapter = adapter;
    }

    @Override
    public void onClick( View v ) {
        if( adapter.editListener != null ) {
            adapter.editListener.onWidgetEdit( (WidgetData)adapter.widgets.get( NumberUtility.toInt( v.getTag() ) ) );
        }
    }
}
