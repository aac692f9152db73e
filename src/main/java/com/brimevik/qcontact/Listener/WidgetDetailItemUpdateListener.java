/*
 * Single callback that passes the WidgetItem whose details were changed.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.qcontact.Data.WidgetItem;

import java.util.EventListener;

public interface WidgetDetailItemUpdateListener extends EventListener
{
    public void onWidgetDetailItemUpdated(WidgetItem widgetItemData);

}
