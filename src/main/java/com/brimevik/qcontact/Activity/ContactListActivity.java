/*
 * Contact list screen filtered either by group or by first reading. With an empty "RubyFirst"
 * extra, the left drawer is a ListView of visible groups, and tapping one regroups the
 * ContactListFragment in content_frame. Otherwise the drawer hosts a WaonFragment, whose clicks
 * come back through onWaonClick and set the reading. onActivityResult reloads the list when a
 * child reports "DataUpdateFlg", and it forwards a picked ringtone Uri to the list fragment.
 */
package com.brimevik.qcontact.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.GroupListAdapter;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.Listener.WaonClickListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.ui.Fragment.ContactListFragment;
import com.brimevik.qcontact.ui.Fragment.WaonFragment;

public class ContactListActivity extends QuickContactBaseActivity implements WaonClickListener {
    private final int homeItemId = android.R.id.home;
    DrawerLayout drawerLayout;
    private ListView groupListView;
    /**
     * Title restored when the drawer closes; setTitle keeps it current.
     */
    CharSequence mainTitle;
    /**
     * Title shown while the drawer is open; it names the group list or the reading list depending
     * on the mode.
     */
    CharSequence drawerTitle;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ScreenThemeUtility.applyTheme(this);
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            final String firstRuby = extras.getString("RubyFirst");
            final String groupName = extras.getString("GroupName");
            final String accountType = extras.getString("AccountType");
            final String accountName = extras.getString("AccountName");

            // Starts from the activity's own title until setTitle replaces it.
            mainTitle = getTitle();

            // without a first reading the list is filtered by group, otherwise by reading
            if (StringUtility.isEmpty(firstRuby)) {
                // An empty or missing "RubyFirst" selects group mode, with a ListView drawer
                // layout.
                setContentView(R.layout.activity_leftdrawer_listview);

                drawerTitle = getString(R.string.titleGroupList);

                groupListView = (ListView) findViewById(R.id.leftDrawerListView);
                groupListView.setCacheColorHint(Color.TRANSPARENT);

                // Lists the groups from GroupData.loadVisibleGroups.
                final GroupListAdapter adapter = new GroupListAdapter(this, GroupData.loadVisibleGroups(getApplicationContext()), false);
                groupListView.setAdapter(adapter);
                groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
                        // The tapped group supplies its account, account type and name to the list
                        // fragment, but only if content_frame holds a ContactListFragment.
                        final GroupListAdapter adapter1 = (GroupListAdapter) adapter.getAdapter();
                        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                        if (fragment != null && fragment.getClass().getName().equals(ContactListFragment.class.getName())) {
                            ((ContactListFragment) fragment).setGroup(
                                    adapter1.getGroup(position).getAccount(),
                                    adapter1.getGroup(position).getAccountType(),
                                    adapter1.getGroup(position).getName());
                        }

                        // The drawer closes after every tap, even when no list fragment was
                        // updated.
                        drawerLayout.closeDrawers();
                    }
                });
            }
            else {
                setContentView(R.layout.activity_leftdrawer_linearview);

                drawerTitle = getString(R.string.titleWaonList);

                // WaonFragment is added only when none was restored into the drawer frame.
                if (getSupportFragmentManager().findFragmentById(R.id.leftDrawerFrameLayout) == null) {
                    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.leftDrawerFrameLayout, WaonFragment.newInstance());
                    transaction.commit();
                }
            }

            applyCustomBackground();

            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            int themeResId = ScreenThemeUtility.getNavigationDrawerIcon(this);

            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, themeResId, R.string.opendrawer, R.string.closedrawer) {
                // shows the list title again
                @Override
                public void onDrawerClosed(final View view) {
                    getSupportActionBar().setTitle(mainTitle);
                    ContactListActivity.this.supportInvalidateOptionsMenu();
                }

                // shows the drawer's title
                @Override
                public void onDrawerOpened(final View drawerView) {
                    getSupportActionBar().setTitle(drawerTitle);
                    ContactListActivity.this.supportInvalidateOptionsMenu();
                }
            };

            drawerLayout.setDrawerListener(drawerToggle);

            // The list fragment is created only when content_frame is empty, so a restored
            // fragment keeps its current group or reading.
            if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                if (StringUtility.isEmpty(firstRuby)) {
                    // In group mode, the list opens in Normal run mode on the account and group
                    // named by the extras.
                    transaction.replace(
                            R.id.content_frame,
                            ContactListFragment.newGroupInstance(
                                    Global.SelectRunMode.Normal,
                                    accountName,
                                    accountType,
                                    groupName),
                            "contenframe");
                    transaction.commit();
                }
                else {
                    // In reading mode, the list opens in Normal run mode on the first reading from
                    // the extras.
                    transaction.replace(
                            R.id.content_frame,
                            ContactListFragment.newRubyInstance(
                                    Global.SelectRunMode.Normal,
                                    firstRuby),
                            "contentframe");
                    transaction.commit();
                }
            }
        }
        else {
            finish();
        }
    }

    @Override
    public void setTitle(final CharSequence title) {
        // Stored so that closing the drawer shows this title again.
        mainTitle = title;
        getSupportActionBar().setTitle(mainTitle);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (toggleDrawerOnHome(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the start drawer on home while the drawer indicator is enabled. It always returns
     * false, so super still handles the item.
     */
    public boolean toggleDrawerOnHome(final MenuItem item) {
        if (item != null && item.getItemId() == homeItemId && drawerToggle.isDrawerIndicatorEnabled()) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);

            }
            else {
                drawerLayout.openDrawer(Gravity.START);
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            // For request code 16, the list reloads only when the result carries "DataUpdateFlg"
            // true, as ContactDetailActivity.finishWithUpdate sets it.
            if (16 == requestCode) {
                final Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (data.getBooleanExtra("DataUpdateFlg", false)) {
                        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                        if (fragment != null && fragment.getClass().getName().equals(ContactListFragment.class.getName())) {
                            ((ContactListFragment) fragment).reload();
                        }
                    }
                }
            }
            else if (11 == requestCode) {
                // For request code 11, a picked ringtone Uri is forwarded to the list fragment.
                final Bundle bundle = data.getExtras();

                if (bundle != null && bundle.keySet().contains("android.intent.extra.ringtone.PICKED_URI")) {
                    final Uri uri = (Uri) bundle.get("android.intent.extra.ringtone.PICKED_URI");
                    final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

                    if (fragment != null && fragment.getClass().getName().equals(ContactListFragment.class.getName())) {
                        ((ContactListFragment) fragment).setRingtone(uri);
                    }
                }
            }
        }

        // super runs for every result so fragments also receive it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWaonClick(final String ruby) {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

        if (fragment != null && fragment.getClass().getName().equals(ContactListFragment.class.getName())) {
            ((ContactListFragment) fragment).setFirstRuby(ruby);
        }

        drawerLayout.closeDrawers();
    }
}
