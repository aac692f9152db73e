/*
 * Configures a newly placed home-screen widget. onCreate sets a cancelled result first, reads the
 * widget id from the launching intent, and hosts a WidgetListFragment in selection mode for that
 * id. When setAppWidget is called, it builds the widget's clickable views through
 * AppWidgetService, pushes them to the widget, and returns RESULT_OK with the id.
 */
package com.brimevik.qcontact.Activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.RemoteViews;

import com.brimevik.qcontact.Preference.Fragment.WidgetListFragment;
import com.brimevik.qcontact.Preference.Fragment.WidgetListFragment$SelectedMode;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.LogUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.Widgets.AppWidgetService;

public class AppWidgetActivity extends QuickContactBaseActivity {
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ScreenThemeUtility.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blank);

        // The cancelled result is set before anything else, so leaving early by back, home or an
        // invalid id reports a cancelled configuration to the widget host.
        this.setResult(RESULT_CANCELED);
        applyCustomBackground();

        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                // An intent without the id yields INVALID_APPWIDGET_ID. finish() does not stop the
                // rest of onCreate from running.
                finish();
            }
            else {
                final Intent cancelResultValue = new Intent();
                cancelResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // The cancel result is replaced with one that carries the widget id, so the host
                // knows which widget was not configured.
                setResult(RESULT_CANCELED, cancelResultValue);
            }
        }
        else {
            // Without extras, -1 is handed to the fragment unchanged.
            appWidgetId = -1;
        }

        // The fragment is added only when rootLayout is empty, so a recreated activity keeps its
        // restored fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.rootLayout) == null) {
            final WidgetListFragment fragment = WidgetListFragment.newInstance(
                    WidgetListFragment$SelectedMode.Selected,
                    appWidgetId);

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.rootLayout, fragment);
            transaction.commit();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * When createClickableViews returns null, the error is logged and the screen stays open, so
     * the cancelled result still stands.
     */
    public void setAppWidget(final View view) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        final RemoteViews remoteViews = AppWidgetService.createClickableViews(
                this,
                new RemoteViews(getPackageName(), R.layout.widget_view_normal),
                appWidgetId);

        if (remoteViews != null) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

            final Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            this.setResult(RESULT_OK, resultValue);
            finish();
        }
        else {
            LogUtility.insertLog(this, "ERROR", "remoteViews = null");
        }
    }
}
