/*
 * Builds the RemoteViews for one contact widget from its stored WidgetData and handles taps on it.
 * createClickableViews fills the views through buildWidgetViews and attaches a PendingIntent that
 * restarts this service with the click action and the widget ID. onStartCommand then either
 * redraws the widget for the update action or, for the click action, calls onWidgetClick, which
 * may vibrate and then opens WidgetDetailShowActivity with the widget ID and the tapped bounds.
 * Each start handles one intent, and the service then stops itself.
 */
package com.brimevik.qcontact.Widgets;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Vibrator;
import android.widget.RemoteViews;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Activity.WidgetDetailShowActivity;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.Data.WidgetData;
import com.brimevik.qcontact.Data.WidgetDetailData;
import com.brimevik.qcontact.Data.WidgetGroupCashData;
import com.brimevik.qcontact.Data.WidgetItem;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.ImageUtility;
import com.brimevik.qcontact.Utility.LogUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;

public class AppWidgetService extends Service{

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // -1 means no widget ID, whether the intent is null or lacks the extra; the update branch
        // ignores it, while a click passes it on unchanged.
        int widgetId = intent == null ? -1 : intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_view_normal);

        if (intent != null) {
            // Both action strings must match, character for character, the ones the senders set;
            // createClickableViews sets the click action, so changing only one of the two literals
            // would stop taps from being handled.
            if (StringUtility.isEqual("com.brimevik.qcontact.update", intent.getAction())) {
                // Only positive IDs are redrawn, which skips the -1 default and 0.
                if (widgetId > 0) {
                    manager.updateAppWidget(widgetId, createClickableViews(this, views, widgetId));
                }
            } else if (StringUtility.isEqual("com.brimevik.qcnotact.onClick", intent.getAction())) {
                // The bounds are the on-screen rectangle the host filled in for the tapped widget;
                // they are null when none were supplied and are passed on as they are.
                Rect rect = intent.getSourceBounds();
                onWidgetClick(views, widgetId, rect);
            }
        }

        // Stopping after a single request, together with START_NOT_STICKY, keeps the service from
        // staying alive or being restarted without an intent.
        stopSelf();

        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Fills the given base views through buildWidgetViews and makes the photo start this service
     * with the click action and the widget ID. The returned object may differ from the one passed
     * in, because buildWidgetViews creates new views for load errors and for style 2.
     */
    public static RemoteViews createClickableViews(Context context, RemoteViews views, int widgetId) {
        Intent clickIntent = new Intent(context, AppWidgetService.class);
        clickIntent.setAction("com.brimevik.qcnotact.onClick");
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        RemoteViews viewItem = buildWidgetViews(context, views, widgetId);
        if (viewItem != null) {
            // Using widgetId as the request code gives each widget its own PendingIntent.
            // Otherwise FLAG_UPDATE_CURRENT would overwrite one shared intent's extras with the
            // last widget's ID. Mutable, so the host can fill in the widget's source bounds.
            PendingIntent pendingIntent = PendingIntent.getService(context, widgetId, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            viewItem.setOnClickPendingIntent(R.id.widget_image, pendingIntent);
        }

        return viewItem;
    }

    /**
     * Widgetがクリックされた場合、WidgetDetailShowActivityを起動
     */
    public void onWidgetClick(RemoteViews views, int widgetId, Rect rect){
        //Vibrator
        if( PreferenceUtility.getPreferenceBoolean(
                getApplicationContext(), getApplicationContext().getString(R.string.keyPrefWidgetExtensionVibe), false ))
        {
            // Vibration runs only when the widget vibration preference is on; the default is off.
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(50);
        }

        Intent newAct = new Intent(getApplicationContext(), WidgetDetailShowActivity.class );
        newAct.putExtra("WidgetID", widgetId);
        newAct.putExtra("WidgetRect", rect);
        // NEW_TASK is required to start an activity from a non-activity context; with
        // MULTIPLE_TASK, each tap opens the activity in a new task.
        newAct.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK );
        getApplicationContext().startActivity(newAct);
    }

    /**
     * WidgetViewを構築
     */
    public static RemoteViews buildWidgetViews(Context context, RemoteViews views, int widgetId) {
        // Get data
        WidgetData widgetData = WidgetData.findByWidgetId(context, widgetId);
        // A missing record gives a fresh normal layout showing LoadError..., and the passed-in
        // views are dropped. Otherwise, photo widgets must have detail rows or they return the
        // same error view before any styling. Text widgets replace this record's group cache with
        // the group's current contacts, filtered to enabled accounts, on every build, so each
        // redraw also queries the contacts provider.
        if (widgetData == null) {
            LogUtility.insertLog(context, "ERROR", "Widget MainData LoadError widgetID" + widgetId);
            views = new RemoteViews(context.getPackageName(), R.layout.widget_view_normal);
            views.setTextViewText(R.id.widget_textview, "LoadError...");
        } else {
            //ウイジェットデータの取得
            if (widgetData.getWidgetType() == WidgetData.TYPE_PHOTO) {
                if (WidgetDetailData.listByParent(context, widgetData.getDbId(), true) == null) {
                    LogUtility.insertLog(context, "ERROR", "Widget DetailData LoadError widgetID" + widgetId);
                    views = new RemoteViews(context.getPackageName(), R.layout.widget_view_normal);
                    views.setTextViewText(R.id.widget_textview, "LoadError...");
                    return views;
                }
            } else if( widgetData.getWidgetType() == WidgetData.TYPE_TEXT){
                //グループの連絡先を読み込み、GroupCashを再登録
                WidgetGroupCashData.replaceForParent(context, widgetData.getDbId(),
                        ContactListData.filterEnabledAccounts(context,
                                ContactsUtility.getContactsInGroup(context,widgetData.getGAccountName(), widgetData.getGAccountType(), widgetData.getGGroupName())));
            }

            // Only getNormalColor is used below, as the tint on the frame for styles 0, 1 and 3.
            WidgetItem widgetItem = new WidgetItem(widgetData.getStyleNo(), "000", widgetData.getColorNo());

            //Style 2 は透過レイアウトを使用
            if (widgetData.getStyleNo() == 2)
                views = new RemoteViews(context.getPackageName(), R.layout.widget_view_transparent);

            //Style毎の設定
            switch (widgetData.getStyleNo()) {
                // Styles 0 and 3 show the stored photo unchanged, while 1 and 2 round it; each
                // style uses its own frame drawable. A style number outside 0–3 matches no case,
                // so the views come back with no contact data set.
                case 0:
                    views.setImageViewBitmap(R.id.widget_image, widgetData.getPhotoImage());
                    views.setImageViewResource(R.id.widget_image_cover, R.drawable.w_frame_00);
                    views.setTextViewText(R.id.widget_textview, widgetData.getName());
                    views.setTextColor(R.id.widget_textview, ScreenThemeUtility.getColorByIndex(widgetData.getFontColorNo()));
                    // TextView.setTextSize(float) reads the value in sp.
                    views.setFloat(R.id.widget_textview, "setTextSize", widgetData.getFontSize());
                    views.setInt(R.id.widget_image_cover, "setColorFilter", widgetItem.getNormalColor());
                    break;
                case 1:
                    views.setImageViewBitmap(R.id.widget_image, ImageUtility.toRoundedBitmap(widgetData.getPhotoImage()));
                    views.setImageViewResource(R.id.widget_image_cover, R.drawable.w_frame_01);
                    views.setTextViewText(R.id.widget_textview, widgetData.getName());
                    views.setTextColor(R.id.widget_textview, ScreenThemeUtility.getColorByIndex(widgetData.getFontColorNo()));
                    views.setFloat(R.id.widget_textview, "setTextSize", widgetData.getFontSize());
                    views.setInt(R.id.widget_image_cover, "setColorFilter", widgetItem.getNormalColor());
                    break;
                // Style 2 uses the transparent layout chosen above and draws the name into
                // widget_image_text as a bitmap instead of text. The bitmap is 72×72 dp with 3 dp
                // as the third argument, and its text size is one less than the stored font size
                // (font size 12 gives 11 dp); every value is converted to pixels with dpToPx.
                case 2:
                    views.setImageViewBitmap(R.id.widget_image, ImageUtility.toRoundedBitmap(widgetData.getPhotoImage()));
                    views.setImageViewResource(R.id.widget_image_cover, R.drawable.w_frame_02);
                    views.setImageViewBitmap(R.id.widget_image_text,
                            ImageUtility.createTextBitmap(
                                    ImageUtility.dpToPx(context, 72), ImageUtility.dpToPx(context, 72), ImageUtility.dpToPx(context, 3),
                                    ImageUtility.dpToPx(context, widgetData.getFontSize() - 1), widgetData.getName(), widgetData.getFontColorNo()));
                    break;
                case 3:
                    views.setImageViewBitmap(R.id.widget_image, widgetData.getPhotoImage());
                    views.setImageViewResource(R.id.widget_image_cover, R.drawable.w_frame_03);
                    views.setTextViewText(R.id.widget_textview, widgetData.getName());
                    views.setTextColor(R.id.widget_textview, ScreenThemeUtility.getColorByIndex(widgetData.getFontColorNo()));
                    views.setFloat(R.id.widget_textview, "setTextSize", widgetData.getFontSize());
                    views.setInt(R.id.widget_image_cover, "setColorFilter", widgetItem.getNormalColor());
                    break;
            }

        }

        return views;
    }
}
