/*
 * Forwards a click on a row's type button to the adapter's DataClickListener as the row position
 * read from the button's tag, and does nothing when the adapter has no listener.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;

class WidgetDetailListItemAdapter$onTypeButtonClickListener implements View.OnClickListener {
    final WidgetDetailListItemAdapter adapter;

    WidgetDetailListItemAdapter$onTypeButtonClickListener( WidgetDetailListItemAdapter adapter ) {
        this.adapter = adapter;
    }

    @Override
    public void onClick( View v ) {
        if( adapter.clickListener != null ) {
            adapter.clickListener.onDataClicked(  NumberUtility.toInt( v.getTag() ) );
        }
    }
}
