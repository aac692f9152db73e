/*
 * Edits an existing widget. onCreate reads the widget row id from the "EditID" extra and hosts a
 * WidgetEditFragment for it. When the fragment reports through WidgetDataUpdateListener,
 * sendWidgetUpdate asks AppWidgetService to redraw that widget and closes the screen.
 */
package com.brimevik.qcontact.Activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.brimevik.qcontact.Data.WidgetData;
import com.brimevik.qcontact.Listener.WidgetDataUpdateListener;
import com.brimevik.qcontact.Preference.Fragment.WidgetEditFragment;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.Widgets.AppWidgetService;

public class AppWidgetEditActivity extends QuickContactBaseActivity implements WidgetDataUpdateListener {
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ScreenThemeUtility.applyTheme(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blank);
        applyCustomBackground();

        final Bundle extras = this.getIntent().getExtras();
        // The id is -1 only when there are no extras at all. Bundle.getInt without a default
        // returns 0 when extras exist but lack "EditID".
        int widgetRowId = -1;
        if (extras != null) {
            widgetRowId = extras.getInt("EditID");
        }

        // The fragment is created only when none is restored into rootLayout.
        if (getSupportFragmentManager().findFragmentById(R.id.rootLayout) == null) {
            final WidgetEditFragment fragment = WidgetEditFragment.newInstanceWithId(null, widgetRowId);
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
     * Starts AppWidgetService with the "com.brimevik.qcontact.update" action and the edited
     * widget's id, then finishes. Every update therefore ends this screen.
     */
    public void sendWidgetUpdate(final WidgetData widgetData) {
        final Intent intent = new Intent(getApplicationContext(), AppWidgetService.class);
        intent.setAction("com.brimevik.qcontact.update");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetData.getWidgetId());
        getApplicationContext().startService(intent);
        finish();
    }

    @Override
    public void onWidgetDataUpdated(final WidgetData widgetData) {
        sendWidgetUpdate(widgetData);
    }
}
