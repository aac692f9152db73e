/*
 * Single callback that passes the WidgetData after it was changed.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.qcontact.Data.WidgetData;

import java.util.EventListener;

public interface WidgetDataUpdateListener extends EventListener
{
    public void onWidgetDataUpdated(WidgetData widgetData);

}
