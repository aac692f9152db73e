/*
 * Separate edit and delete callbacks, each given the single WidgetData concerned.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.qcontact.Data.WidgetData;

public interface WidgetEditActionListener
{
    public void onWidgetEdit(WidgetData setting);
    public void onWidgetDelete(WidgetData setting);

}
