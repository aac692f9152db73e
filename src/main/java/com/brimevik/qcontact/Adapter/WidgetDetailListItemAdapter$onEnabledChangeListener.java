/*
 * Writes a row switch's checked state into the WidgetDetailData at the position held in the
 * switch's tag. The entry in the adapter's list changes in place, so getWidgetDetails returns the
 * new state.
 */
package com.brimevik.qcontact.Adapter;

import android.widget.CompoundButton;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.Data.WidgetDetailData;

class WidgetDetailListItemAdapter$onEnabledChangeListener implements CompoundButton.OnCheckedChangeListener {
    final WidgetDetailListItemAdapter adapter;

    WidgetDetailListItemAdapter$onEnabledChangeListener( WidgetDetailListItemAdapter adapter ) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
        ((WidgetDetailData)adapter.widgetDetails.get( NumberUtility.toInt( buttonView.getTag() ) ) ).setEnabled( isChecked );
    }
}
