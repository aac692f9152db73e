/*
 * Acts as the home-screen widget provider: each update renders every listed widget through
 * AppWidgetService.createClickableViews, so the provider and the service share one drawing path
 * and one tap intent. When widgets are removed, the stored WidgetData record for each ID is kept
 * but unlinked, and text-type widgets also lose the group cache rows keyed by that record's
 * database ID.
 */
package com.brimevik.qcontact.Widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.brimevik.qcontact.Data.WidgetData;
import com.brimevik.qcontact.Data.WidgetGroupCashData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.LogUtility;

/**
 * Each update draws its widgets with AppWidgetService's views, in the provider itself.
 */
public class AppWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            // Drawn here as AppWidgetService draws it: from Android 8 on, a provider updating in
            // the background may not start that service.
            appWidgetManager.updateAppWidget(widgetId, AppWidgetService.createClickableViews(context,
                    new RemoteViews(context.getPackageName(), R.layout.widget_view_normal), widgetId));
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * Widget-ID 削除時
     * 関連付けのデータを削除する
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        if (appWidgetIds != null) {
            for (int widgetId : appWidgetIds) {
                WidgetData widgetData = WidgetData.findByWidgetId(context, widgetId);
                if (widgetData != null) {
                    // The record's database ID, not the widget ID, keys the group cache rows
                    // removed below.
                    int pID = widgetData.getDbId();
                    // Widget ID 0 unlinks the record instead of deleting it; a failed save (result
                    // 0 or less) is only logged, and the cleanup below still runs.
                    widgetData.setWidgetId(0);
                    if (widgetData.save(context) <= 0) {
                        LogUtility.insertLog(context, "INFO", "Widget on Deleted Error:" + widgetId);
                    }

                    // Only text-type widgets keep group cache rows.
                    if( widgetData.getWidgetType() == WidgetData.TYPE_TEXT){
                        WidgetGroupCashData.deleteByParentId(context, pID);
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent){
        super.onReceive(context, intent);
    }

}
