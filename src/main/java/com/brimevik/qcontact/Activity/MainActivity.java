/*
 * Hosts the main screen: a ViewPager whose positions 0 to 4 match the tags of five image buttons,
 * plus a left drawer holding the dialer. onCreate first seeds locale-dependent preference defaults
 * and applies the theme. It then wires the buttons and either rebuilds the pager from fragments
 * the fragment manager restored or creates a fresh adapter. Button clicks call selectButton with
 * paging on to move the pager; swipes come back through onPageSelected, which maps the position to
 * a button with getButtonId and highlights it without paging. The action bar title follows the
 * current page, or shows the dialer title while the drawer is open.
 */
package com.brimevik.qcontact.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.AccountData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.PageAdapter.StartupViewPageAdapter;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;
import com.brimevik.qcontact.Utility.LogUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.ui.Fragment.CallLogListFragment;
import com.brimevik.qcontact.ui.Fragment.ContactListFragment;
import com.brimevik.qcontact.ui.Fragment.DialerFragment;
import com.brimevik.qcontact.ui.Fragment.GroupListFragment;
import com.brimevik.qcontact.ui.Fragment.WaonFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends QuickContactBaseActivity {
    /**
     * Pager positions; each is also stored as the tag of one select button, so selectButton can
     * read the page to show from the clicked view.
     */
    private final int callLogTab = 0;
    private final int groupTab = 1;
    private final int contactTab = 2;
    private final int favoriteTab = 3;
    private final int outgoingTab = 4;
    private final int homeButtonId = android.R.id.home;
    private ViewPager viewPager;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    /**
     * Title shown while the drawer is closed; setTitle replaces it with the current page's title.
     */
    CharSequence mainTitle;
    CharSequence dialerTitle;
    private View headerView;

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Menu items are told apart by comparing their title with string resources, not by id; every
     * item, handled or not, is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (toggleDrawerOnHome(item)) {
            return true;
        }
        if (item.getTitle().equals(getString(R.string.mnu_contactAdd))) {
            IntentUtility.insertContact(this, "");
        } else if (item.getTitle().equals(getString(R.string.mnu_groupmail))) {
            IntentUtility.openGroupMail(this);
        } else if (item.getTitle().equals(getString(R.string.mnu_settings))) {
            IntentUtility.openSettings(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // For a Japanese default locale, the share-encoding preference is set to "1" only while it
        // is still empty, so a value the user chose is kept.
        if (StringUtility.isEqual(Locale.getDefault(), Locale.JAPAN) || StringUtility.isEqual(Locale.getDefault(), Locale.JAPANESE)) {
            if (StringUtility.isEmpty(preferences.getString(getString(R.string.keyPrefShareEncodeString), ""))) {
                SharedPreferences.Editor e = preferences.edit();
                e.putString(getString(R.string.keyPrefShareEncodeString), "1");
                e.commit();
            }
        }

        // An empty stored version means no version has been recorded yet, i.e. a first run; it
        // drives both the sort default below and the install log entry near the end of onCreate.
        String oldVer = preferences.getString("version", "");
        if (StringUtility.isEqual("", oldVer)) {
            // Phonetic sort defaults to on for Japanese locales and off otherwise; it is written
            // only on first run, so later user changes stand.
            if (StringUtility.isEqual(Locale.getDefault(), Locale.JAPAN) || StringUtility.isEqual(Locale.getDefault(), Locale.JAPANESE)) {
                preferences.edit().putBoolean(getString(R.string.keyPrefPhoenicSort), true).commit();
            } else {
                preferences.edit().putBoolean(getString(R.string.keyPrefPhoenicSort), false).commit();
            }

        }
        // The theme is applied before super.onCreate and setContentView so the layout below is
        // inflated with it.
        ScreenThemeUtility.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        applyCustomBackground();

        viewPager = (ViewPager) findViewById(R.id.MainActViewPager);

        LogUtility.initialize(this);

        //---check Bug reported and notification.---
        try {
            LogUtility.showBugReport(this, "mailto:support@app.example");
        } catch (Exception e) {
            // A failure while showing the bug report only shows its message as a toast; startup
            // continues.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        LogUtility.cleanUpLogs(getApplicationContext(), 7);

        //---Tab Image---
        headerView = findViewById(R.id.MainViewPagerHeader);

        // Each button gets its own listener instance; all of them route to selectButton with
        // paging on.
        findViewById(R.id.main_selectbutton1).setOnClickListener(new onMenuButtonClickListener());
        findViewById(R.id.main_selectbutton2).setOnClickListener(new onMenuButtonClickListener());
        findViewById(R.id.main_selectbutton3).setOnClickListener(new onMenuButtonClickListener());
        findViewById(R.id.main_selectbutton4).setOnClickListener(new onMenuButtonClickListener());
        findViewById(R.id.main_selectbutton5).setOnClickListener(new onMenuButtonClickListener());

        ((ImageButton) findViewById(R.id.main_selectbutton1)).setImageDrawable(Skin.getSkinDrawable(this, "IC_CALL_INCOMING"));
        ((ImageButton) findViewById(R.id.main_selectbutton2)).setImageDrawable(Skin.getSkinDrawable(this, "IC_GROUP"));
        ((ImageButton) findViewById(R.id.main_selectbutton3)).setImageDrawable(Skin.getSkinDrawable(this, "IC_NAMESORT"));
        ((ImageButton) findViewById(R.id.main_selectbutton4)).setImageDrawable(Skin.getSkinDrawable(this, "IC_STAR"));
        ((ImageButton) findViewById(R.id.main_selectbutton5)).setImageDrawable(Skin.getSkinDrawable(this, "IC_CALL_OUTGOING"));

        ((ImageButton) findViewById(R.id.main_selectbutton1)).setTag(callLogTab);
        ((ImageButton) findViewById(R.id.main_selectbutton2)).setTag(groupTab);
        ((ImageButton) findViewById(R.id.main_selectbutton3)).setTag(contactTab);
        ((ImageButton) findViewById(R.id.main_selectbutton4)).setTag(favoriteTab);
        ((ImageButton) findViewById(R.id.main_selectbutton5)).setTag(outgoingTab);

        // A call log view type above 0 makes the first button show all calls and hides the
        // outgoing button, matching the restore path below, which adds no outgoing page unless the
        // type is "0".
        if (NumberUtility.toInt(preferences.getString(getString(R.string.keyPrefCallLogViewType), "0")) > 0) {
            ((ImageButton) findViewById(R.id.main_selectbutton1)).setImageDrawable(Skin.getSkinDrawable(this, "IC_CALL_ALL"));
            findViewById(R.id.main_selectbutton5).setVisibility(View.GONE);
        }

        mainTitle = getTitle();

        dialerTitle = getString(R.string.titleDialer);
        // On recreation the fragment manager restores the dialer fragment itself, so it is added
        // only when the drawer frame is empty; adding it again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.leftDrawerFrameLayout) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.leftDrawerFrameLayout, DialerFragment.newInstance());
            ft.commit();
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        int drawerIconId = ScreenThemeUtility.getNavigationDrawerIcon(this);
        // The toggle swaps the action bar title between the page title and the dialer title, and
        // rebuilds the options menu whenever the drawer opens or closes.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, drawerIconId, R.string.opendrawer, R.string.closedrawer) {
            /** タイトルバー操作処理 */
            @Override
            public void onDrawerClosed(View drawerView) {
                getSupportActionBar().setTitle(mainTitle);
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(dialerTitle);
                supportInvalidateOptionsMenu();
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        StartupViewPageAdapter pagerAdapter = null;

        // The tag "android:switcher:<pager id>:<position>" is the form the support
        // FragmentPagerAdapter gives its fragments; finding position 0 means the pager's fragments
        // survived a recreation.
        if (getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.MainActViewPager + ":0") != null) {

            List<Fragment> list = new ArrayList<Fragment>();
            // Positions 0 to 4 are checked in order; a restored fragment is reused and a missing
            // one is recreated with the same arguments, so list indices keep matching pager
            // positions.
            for (int i = 0; i <= 4; i++) {
                Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.MainActViewPager + ":" + i);
                if (f != null) {
                    list.add(f);
                } else {
                    if (i == 0) {
                        // View type "0" gives the incoming/missed filter; any other value shows
                        // all calls.
                        if (StringUtility.isEqual("0", PreferenceUtility.getPreferenceByResId(this, R.string.keyPrefCallLogViewType)))
                            list.add(CallLogListFragment.newInstance(Global.CallLogFilterType.INCOM_MISSING, new ArrayList<AccountData>(), false, false));
                        else
                            list.add(CallLogListFragment.newInstance(Global.CallLogFilterType.ALL, new ArrayList<AccountData>(), true, false));
                    }
                    if (i == 1) list.add(GroupListFragment.newInstance((Fragment) null));
                    if (i == 2) list.add(WaonFragment.newInstance());
                    if (i == 3) list.add(ContactListFragment.newStarInstance(Global.SelectRunMode.Normal));
                    // The outgoing page is recreated only when the call log view type is "0";
                    // otherwise the list ends after position 3, matching the hidden fifth button.
                    if (i == 4 && StringUtility.isEqual("0", PreferenceUtility.getPreference(this, getString(R.string.keyPrefCallLogViewType), "0"))) {
                        list.add(CallLogListFragment.newInstance(Global.CallLogFilterType.OUTGOING, new ArrayList<AccountData>(), false, false));
                    }
                }
            }
            StartupViewPageAdapter mAdapter = new StartupViewPageAdapter(getApplicationContext(), getSupportFragmentManager(), list);
            pagerAdapter = mAdapter;

        } else {
            StartupViewPageAdapter mAdapter = new StartupViewPageAdapter(getApplicationContext(), getSupportFragmentManager());
            pagerAdapter = mAdapter;
            // Only on a fresh start can the dialer drawer be opened immediately, when the
            // startup-dialer preference is set; this is skipped when the activity is recreated.
            if (PreferenceUtility.getPreferenceBoolean(getApplicationContext(), getString(R.string.keyPrefStartupDialer), false))
                drawerLayout.openDrawer(Gravity.START);
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new onPageChangeListener());

        // An intent with the call list MIME type opens the call log page; otherwise the startup
        // tab preference picks the page.
        if (StringUtility.isEqual(getIntent().getType(), "vnd.android.cursor.dir/calls")) {
            selectButton(R.id.main_selectbutton1, true);
        } else {
            // Preference values do not follow the tag order: for example "2" selects button 4,
            // whose tag 3 makes selectButton move to pager position 3. Unknown values fall back to
            // the group button.
            switch (NumberUtility.toInt(preferences.getString(getString(R.string.keyPrefStartupTab), "0"))) {
                case 0:
                    selectButton(R.id.main_selectbutton2, true);
                    break;
                case 1:
                    selectButton(R.id.main_selectbutton3, true);
                    break;
                case 2:
                    selectButton(R.id.main_selectbutton4, true);
                    break;
                case 3:
                    selectButton(R.id.main_selectbutton1, true);
                    break;
                default:
                    selectButton(R.id.main_selectbutton2, true);
                    break;
            }
        }

        try {
            // Comparing the installed version name with the stored one detects installs and
            // updates; the new name is saved first, so the toast and log entry appear once per
            // version.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0);
            String version = packageInfo.versionName;
            if (!StringUtility.isEqual(version, oldVer)) {
                preferences.edit().putString("version", version).commit();
                Toast.makeText(getApplicationContext(), getString(R.string.mesVerUpdated), Toast.LENGTH_SHORT).show();
                if (StringUtility.isEqual("", oldVer)) {
                    LogUtility.insertLog(this, "INFO", "New Install" + version);
                } else {
                    LogUtility.insertLog(this, "INFO", "Update Install oldVer:" + oldVer + "/ newVer:" + version);
                }
            }
        } catch (Exception e) {
            LogUtility.logException(getApplicationContext(), e);
        }

        // When no account is enabled, each account loadAccounts returns is saved as enabled.
        if (!(AccountData.getAllEnabledAccounts(this).size() > 0)) {
            List<AccountData> accountDataList = AccountData.loadAccounts(getApplicationContext());
            for (AccountData accountData : accountDataList) {
                accountData.saveEnabled(getApplicationContext(), true);

            }
        }

        if (PreferenceUtility.getPreferenceBoolean(getApplicationContext(), getString(R.string.keyPrefLayoutExtensionHeaderBarTransparent), false))
            headerView.setBackgroundResource(R.drawable.transparent);

        // Runs last, after the pager is set up, and starts ManualActivity on top until that
        // activity records the manual as shown.
        showManualOnFirstRun();
    }


    /**
     * Reads the flag ManualActivity writes in its onCreate; while it is false, every creation of
     * this activity starts the manual again.
     */
    private void showManualOnFirstRun() {
        // マニュアルを表示済みかどうかを取得します。
        if (!PreferenceUtility.getPreferenceBoolean(this, Global.Manual.Main.getKey(), false)) {

            // 簡単な説明のActivityへ移動する
            Intent intent = new Intent(this, ManualActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Refreshes the call log pages at positions 0 and 4 when the fragment manager holds them; the
     * exact class name check skips missing pages and any other fragment type at those positions,
     * including subclasses.
     */
    public void refreshCallLogs() {
        Fragment fc = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.MainActViewPager + ":0");
        Fragment fo = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.MainActViewPager + ":4");
        if (fc != null && fc.getClass().getName().equals(CallLogListFragment.class.getName()))
            ((CallLogListFragment) fc).refresh();
        if (fo != null && fo.getClass().getName().equals(CallLogListFragment.class.getName()))
            ((CallLogListFragment) fo).refresh();
    }

    /**
     * Clears the highlight from all five buttons, then highlights the one given. With paging on,
     * the view's tag is the pager position to show, e.g. button3 carries tag 2. Clicks pass true,
     * while onPageSelected passes false because the pager has already moved.
     */
    private void selectButton(int id, boolean paging) {
        findViewById(R.id.main_selectbutton1).setBackgroundResource(R.drawable.transparent);
        findViewById(R.id.main_selectbutton2).setBackgroundResource(R.drawable.transparent);
        findViewById(R.id.main_selectbutton3).setBackgroundResource(R.drawable.transparent);
        findViewById(R.id.main_selectbutton4).setBackgroundResource(R.drawable.transparent);
        findViewById(R.id.main_selectbutton5).setBackgroundResource(R.drawable.transparent);

        findViewById(id).setBackgroundResource(ScreenThemeUtility.getThemeColorRes(getApplicationContext()));
        if (paging) {
            int i = NumberUtility.toInt(findViewById(id).getTag());
            viewPager.setCurrentItem(i, true);
        }
    }

    /**
     * Inverse of the button tags, mapping a pager position back to its button id; an unexpected
     * position is logged as an error and falls back to the first button.
     */
    private int getButtonId(int idNo) {
        int ret;
        switch (idNo) {
            case callLogTab:                            //CallLog
                ret = R.id.main_selectbutton1;
                break;
            case groupTab:                            //Group List
                ret = R.id.main_selectbutton2;
                break;
            case contactTab:                            //Contact List
                ret = R.id.main_selectbutton3;
                break;
            case favoriteTab:                            //Favorite
                ret = R.id.main_selectbutton4;
                break;
            case outgoingTab:                            //OutGoing
                ret = R.id.main_selectbutton5;
                break;
            default:
                ret = R.id.main_selectbutton1;
                LogUtility.insertLog(getApplicationContext(), "ERROR", "getButtonId Error idNo:" + idNo);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCodeから送信先を確認
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 restarts this activity by starting a new instance and finishing the
        // current one, so onCreate runs again.
        if (requestCode == 1) {
            // 自身を再起動
            Intent intent = new Intent(this, getClass());
            startActivity(intent);
            // 自身を終了
            finish();
        }
    }

    /**
     * The argument is ignored: once the pager exists, the title is the current page's title from
     * the adapter, and mainTitle is updated so the drawer-close handler restores that title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (viewPager != null) {
            mainTitle = viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem());
        }
        getSupportActionBar().setTitle(mainTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's state after any state restore in onCreate.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Opens or closes the start drawer when the home item is pressed and the drawer indicator is
     * enabled. It returns false in every case, so onOptionsItemSelected goes on to its title
     * checks and the superclass.
     */
    public boolean toggleDrawerOnHome(MenuItem item) {
        if (item != null && item.getItemId() == homeButtonId) {
            if (drawerToggle.isDrawerIndicatorEnabled()) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        }
        return false;
    }

    private class onMenuButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            selectButton(view.getId(), true);
        }

    }

    private class onPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // 表示中のページに合わせてボタンとタイトルを切り替える
        @Override
        public void onPageSelected(int position) {
            // Paging is off because the pager is already on this page; setTitle then replaces the
            // title with this page's title.
            selectButton(getButtonId(position), false);
            setTitle("");
        }
    }
}
