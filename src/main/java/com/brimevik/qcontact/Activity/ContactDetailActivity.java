/*
 * Contact detail screen with a three-page ViewPager and a left drawer for editing group
 * memberships. The contact id comes either from a contacts Uri in the intent data or from the
 * "LookUpKey", "ContactId" and "SelectRunIntMode" extras, with Long.MAX_VALUE marking the profile.
 * On a fresh start the contact is loaded and passed to the pager adapter. On restore, the adapter
 * reuses the pager's saved fragments. The action bar title follows the current page. The drawer's
 * save and the ringtone picker result feed back through closeDrawerAndRefresh and
 * onActivityResult.
 */
package com.brimevik.qcontact.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.ContactData;
import com.brimevik.qcontact.PageAdapter.ContactDetailPageViewAdapter;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;
import com.brimevik.qcontact.ui.Fragment.ContactDetailFragment;
import com.brimevik.qcontact.ui.Fragment.GroupMemberShipEditFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailActivity extends QuickContactBaseActivity {
    private final int homeItemId = android.R.id.home;
    private DrawerLayout drawerLayout;
    /**
     * Shown in the action bar while the drawer is open; mainTitle is put back when it closes.
     */
    CharSequence drawerTitle;

    private ActionBarDrawerToggle drawerToggle;
    /**
     * Last title set by setTitle, kept so closing the drawer can restore it.
     */
    CharSequence mainTitle;
    private ViewPager viewPager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ScreenThemeUtility.applyTheme(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_detail);

        applyCustomBackground();

        viewPager = (ViewPager) findViewById(R.id.ContactActivityViewPager);

        ContactDetailPageViewAdapter adapter = null;

        final Intent intent = getIntent();
        final Uri contacturi = intent.getData();
        String lookupKey = "";
        long contactId;
        Global.SelectRunMode runMode = Global.SelectRunMode.Normal;
        if (contacturi != null) {
            getApplication().setTheme(ScreenThemeUtility.getThemeResId(this));
            // The Uri path is the one taken when the screen is opened with contact data rather
            // than extras.
            contactId = ContactsUtility.queryIdFromUri(this, contacturi);
            // the profile ("me") contact is marked with Long.MAX_VALUE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && StringUtility.isEqual(contacturi, ContactsContract.Profile.CONTENT_URI)) {
                contactId = Long.MAX_VALUE;
            }
        }
        else {
            // Without a data Uri the extras are dereferenced directly, so this launch path
            // requires them.
            lookupKey = intent.getExtras().getString("LookUpKey");
            contactId = intent.getExtras().getLong("ContactId");
            runMode = Global.SelectRunMode.fromValue(intent.getExtras().getInt("SelectRunIntMode"));
            // Non-profile ids are passed with the lookup key to getContactIdOrLookup, and its
            // result becomes the id used from here on.
            if (!ContactsUtility.isProfileContactId(contactId)) {
                contactId = ContactsUtility.getContactIdOrLookup(this, contactId, lookupKey);
            }
        }

        ContactData contactData = null;
        // pages restored by the pager are found by their FragmentPagerAdapter tags
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ContactActivityViewPager + ":" + 0) != null) {
            // Collects the restored pages at positions 0 to 2 and skips any not found. contactData
            // stays null on this path because the adapter is built from the id and lookup key.
            final List<Fragment> list = new ArrayList<>();
            for (int i = 0; i <= 2; i++) {
                final Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ContactActivityViewPager + ":" + i);
                if (fragment != null) list.add(fragment);
            }
            adapter = new ContactDetailPageViewAdapter(getApplicationContext(), getSupportFragmentManager(), contactId, lookupKey, runMode, list);
        }
        else {
            // On a fresh start the profile or a lite contact is loaded. A null result is taken as
            // a read failure, which shows a toast and closes the screen.
            if (ContactsUtility.isProfileContactId(contactId)) {
                contactData = ContactData.getProfile(this);
            }
            else {
                contactData = ContactData.getContactLite(this, contactId);
            }

            if (contactData == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.mesDatabaseReadError), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Memberships are loaded before the adapter and the drawer editor receive the contact.
            contactData.updateGroupMemberships(this);
            adapter = new ContactDetailPageViewAdapter(getApplicationContext(), getSupportFragmentManager(), contactData, runMode);
        }
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }

            @Override
            public void onPageSelected(final int position) {
                // The empty string is not used while an adapter is set, because setTitle takes the
                // title from the newly selected page.
                setTitle("");
            }
        });

        // Opens on the middle page, index 1, which is where onActivityResult looks for the
        // ContactDetailFragment.
        viewPager.setCurrentItem(1);

        drawerTitle = getString(R.string.titleGroupMemberShip);

        if (getSupportFragmentManager().findFragmentById(R.id.leftDrawerFrameLayout) == null) {
            // On the restore path no contact was loaded yet, so it is loaded here with the same
            // failure handling as a fresh start.
            if (contactData == null) {
                if (ContactsUtility.isProfileContactId(contactId)) {
                    contactData = ContactData.getProfile(this);
                }
                else {
                    contactData = ContactData.getContactLite(this, contactId);
                }

                if (contactData == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.mesDatabaseReadError), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                contactData.updateGroupMemberships(this);
            }

            // The profile, marked with Long.MAX_VALUE, gets no membership editor, so its drawer
            // frame stays empty.
            if (contactId != Long.MAX_VALUE) {
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(
                        R.id.leftDrawerFrameLayout,
                        GroupMemberShipEditFragment.newInstance(null, contactData));
                transaction.commit();
            }
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        int themeResId = ScreenThemeUtility.getNavigationDrawerIcon(this);

        // The drawer toggle swaps the action bar between mainTitle and drawerTitle and rebuilds
        // the options menu on each change.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, themeResId, R.string.opendrawer, R.string.closedrawer) {
            // shows the page title again
            @Override
            public void onDrawerClosed(final View view) {
                getSupportActionBar().setTitle(mainTitle);
                ContactDetailActivity.this.supportInvalidateOptionsMenu();
            }

            // shows the drawer's title
            @Override
            public void onDrawerOpened(final View drawerView) {
                getSupportActionBar().setTitle(drawerTitle);
                ContactDetailActivity.this.supportInvalidateOptionsMenu();
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Returns RESULT_OK with "DataUpdateFlg" set to true. ContactListActivity checks this flag to
     * reload its list.
     */
    public void finishWithUpdate() {
        final Intent intent = new Intent();
        intent.putExtra("DataUpdateFlg", true);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * While the pager has an adapter, the title argument is ignored: title and subtitle come from
     * the current page's BaseFragment. For example, after moving to page 2 the bar shows that
     * page's getTitle(), and an empty getSubtitle() clears the subtitle.
     */
    @Override
    public void setTitle(final CharSequence title) {
        CharSequence newTitle = title;
        String subTitle = null;
        final ContactDetailPageViewAdapter adapter = (ContactDetailPageViewAdapter) viewPager.getAdapter();
        if (adapter != null) {
            newTitle = ((BaseFragment) adapter.getOrCreateFragment(viewPager.getCurrentItem())).getTitle();
            subTitle = ((BaseFragment) adapter.getOrCreateFragment(viewPager.getCurrentItem())).getSubtitle();
        }

        mainTitle = newTitle;
        getSupportActionBar().setTitle(newTitle);

        if (StringUtility.isEmpty(subTitle)) {
            getSupportActionBar().setSubtitle(null);

        }
        else {
            getSupportActionBar().setSubtitle(subTitle);
        }
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs after restoration so the drawer indicator matches whether the drawer is open.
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
     * Opens or closes the start drawer on home while the drawer indicator is enabled. It always
     * returns false, so onOptionsItemSelected still passes home on to super.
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

    /**
     * When the drawer holds the group membership editor, its memberships are saved; a saved change
     * closes the detail and tells the list to reload. The drawers close either way.
     */
    public void closeDrawerAndRefresh() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.leftDrawerFrameLayout);
        // The class name must match exactly, so only a GroupMemberShipEditFragment itself is saved
        // here.
        if (fragment != null && fragment.getClass().getName().equals(GroupMemberShipEditFragment.class.getName())) {
            if (((GroupMemberShipEditFragment) fragment).saveMemberShips()) {
                finishWithUpdate();
            }
        }

        drawerLayout.closeDrawers();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            // For request code 11, a result carrying the ringtone picker's picked Uri is forwarded
            // to page 1 when that page is a ContactDetailFragment.
            if (11 == requestCode) {
                final Bundle bundle = data.getExtras();

                if (bundle != null && bundle.keySet().contains("android.intent.extra.ringtone.PICKED_URI")) {
                    final Uri uri = (Uri) bundle.get("android.intent.extra.ringtone.PICKED_URI");
                    final Fragment fragment = ((ContactDetailPageViewAdapter) viewPager.getAdapter()).getOrCreateFragment(1);

                    if (fragment != null && fragment.getClass().getName().equals(ContactDetailFragment.class.getName())) {
                        ((ContactDetailFragment) fragment).setRingtone(uri);
                    }
                }
            }
        }

        // super runs for every result, so fragments still receive their own results.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
