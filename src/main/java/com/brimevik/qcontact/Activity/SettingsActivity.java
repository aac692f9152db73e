/*
 * Hosts the settings screens behind a navigation drawer built from MENU_TITLES. A drawer tap maps
 * the chosen title to a fragment that replaces the content of rootLayout. The license entry is the
 * exception: it calls IntentUtility.openLicense and leaves the current fragment in place. The
 * activity is its own purchaseListener, so billing setup fills the public inventory field.
 * updateWidget asks AppWidgetService to redraw a placed widget.
 */
package com.brimevik.qcontact.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brimevik.inAppBillingLibv3.Inventory;
import com.brimevik.qcontact.Data.WidgetData;
import com.brimevik.qcontact.Listener.PurchaseListener;
import com.brimevik.qcontact.Preference.Adapter.PreferenceMenuListAdapter;
import com.brimevik.qcontact.Preference.Fragment.AccountSettingsFragment;
import com.brimevik.qcontact.Preference.Fragment.GameServiceFragment;
import com.brimevik.qcontact.Preference.Fragment.GroupListSettingsFragment;
import com.brimevik.qcontact.Preference.Fragment.GroupMailSettingsListFragment;
import com.brimevik.qcontact.Preference.Fragment.PreferenceFragment;
import com.brimevik.qcontact.Preference.Fragment.PreferenceLEFragment;
import com.brimevik.qcontact.Preference.Fragment.PrefixListFragment;
import com.brimevik.qcontact.Preference.Fragment.WidgetListFragment;
import com.brimevik.qcontact.Preference.Fragment.WidgetListFragment$SelectedMode;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.Widgets.AppWidgetService;
import com.brimevik.qcontact.ui.Fragment.AppInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings: a menu of the settings screens in the left drawer (opened by the home button or a
 * swipe), the chosen screen in rootLayout
 * (the general settings first). The billing inventory is kept for the widget count check, and an
 * edited widget is redrawn on the home screen.
 */
public class SettingsActivity extends QuickContactBaseActivity implements PurchaseListener {
    /**
     * This order is the drawer's order and gives the position that openMenu receives. openMenu
     * switches on the title rather than the index, so reordering entries keeps each title tied to
     * its screen.
     */
    private static final int[] MENU_TITLES = {R.string.titleSettings, R.string.titleLayoutExtension,
            R.string.titleAccountList, R.string.titleGroupSetList, R.string.titleGroupMail, R.string.titlePrefixList,
            R.string.titleWidgetList, R.string.titleCloudSave, R.string.titleLicense, R.string.titleAppInfo};

    /**
     * Null until an inventory query succeeds, and it stays null when billing setup or the query
     * fails.
     */
    public Inventory inventory;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the views inflated
        // afterwards use it.
        ScreenThemeUtility.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leftdrawer_listview);
        applyCustomBackground();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        List<String> titles = new ArrayList<String>();
        for (int title : MENU_TITLES) titles.add(getString(title));
        ListView menuList = (ListView) findViewById(R.id.leftDrawerListView);
        menuList.setAdapter(new PreferenceMenuListAdapter(this, titles));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMenu(position);
            }
        });

        // The home button opens the menu drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set before initBilling so both the setup callback and the inventory callback find a
        // listener.
        purchaseListener = this;
        initBilling();
        // Only a fresh start opens the general settings. After recreation, the fragment manager
        // restores the fragment that was showing.
        if (savedInstanceState == null) openMenu(0);
    }

    void openMenu(int position) {
        // The drawer closes on every pick, including the license entry, which shows no fragment.
        drawerLayout.closeDrawers();
        Fragment fragment;
        // A title with no case of its own, here titleSettings, falls to the default general
        // settings fragment.
        switch (MENU_TITLES[position]) {
            case R.string.titleLayoutExtension: fragment = PreferenceLEFragment.newInstance(); break;
            case R.string.titleAccountList: fragment = AccountSettingsFragment.newInstance(); break;
            case R.string.titleGroupSetList: fragment = GroupListSettingsFragment.newInstance(); break;
            case R.string.titleGroupMail: fragment = GroupMailSettingsListFragment.newInstance(); break;
            case R.string.titlePrefixList: fragment = PrefixListFragment.newInstance(); break;
            case R.string.titleWidgetList: fragment = WidgetListFragment.newInstance(WidgetListFragment$SelectedMode.Editid, 0); break;
            case R.string.titleCloudSave: fragment = GameServiceFragment.newInstance(); break;
            // Returns before the transaction, so the fragment shown before stays in rootLayout.
            case R.string.titleLicense: IntentUtility.openLicense(this); return;
            case R.string.titleAppInfo: fragment = AppInfoFragment.newInstance(); break;
            default: fragment = PreferenceFragment.newInstance(); break;
        }
        // replace drops whatever fragment rootLayout held. The transaction is not added to the
        // back stack, so Back leaves the activity rather than returning to the previous settings
        // screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.rootLayout, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The press is consumed here, so it never reaches the default up handling of the
            // superclass.
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Redraws the placed home-screen widget of the edited row. */
    public void updateWidget(WidgetData widgetData) {
        // Only widget ids above 0 start AppWidgetService. The action and the appWidgetId extra
        // tell the service which widget to update.
        if (widgetData.getWidgetId() > 0) {
            startService(new Intent(this, AppWidgetService.class)
                    .setAction("com.brimevik.qcontact.update")
                    .putExtra("appWidgetId", widgetData.getWidgetId()));
        }
    }

    @Override
    public void onInventoryReceived(Inventory inventory) {
        // Replaces any inventory from an earlier query.
        this.inventory = inventory;
    }

    /**
     * Billing support, purchase completion and cancellation need no handling on this screen; only
     * the inventory is kept.
     */
    @Override
    public void onBillingChecked(boolean isSupported) {
    }

    @Override
    public void onPurchaseCompleted() {
    }

    @Override
    public void onPurchaseCancelled() {
    }
}
