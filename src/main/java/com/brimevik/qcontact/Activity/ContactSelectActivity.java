/*
 * Hosts a contact chooser that runs in one of two modes, chosen from the launching intent's
 * action. In the pick mode the chosen contact goes back to the caller. In the intercept mode a
 * detail fragment opens over the list instead. When at least one visible group exists, a left
 * drawer lists the groups, and tapping one pushes that group into the list fragment in rootLayout.
 * The list fragment reports each tap through onContactSelected, which branches on selectRunMode.
 * drawerToggle and drawerLayout stay null when there are no groups, so each drawer call is either
 * null-checked or reachable only once the drawer has been built.
 */
package com.brimevik.qcontact.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.GroupListAdapter;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.ContactSelectedListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;
import com.brimevik.qcontact.ui.Fragment.ContactDetailFragment;
import com.brimevik.qcontact.ui.Fragment.ContactSelectedListFragment;

@SuppressLint("InlinedApi")
public class ContactSelectActivity extends QuickContactBaseActivity implements ContactSelectedListener {

	private final int homeItemId = android.R.id.home;
	/**
	 * Tag given to the list fragment so it can still be found by tag while a detail fragment
	 * covers rootLayout.
	 */
	private final String listFragmentTag = "listFragment";
	private ListView leftDrawerListView;
	DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;

	/**
	 * Last title set through setTitle, put back on the action bar when the drawer closes.
	 */
	CharSequence title;
	CharSequence drawerTitle;

	/**
	 * Stays null when onCreate finishes early on an unknown or missing action.
	 */
	private Global.SelectRunMode selectRunMode;

	// ///////////////////////////////////////////////////////////////////////////////
	//
	// Override methods of Activity and Fragment
	//
	// ///////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate so that views inflated afterwards pick
		// it up.
		ScreenThemeUtility.applyTheme(this);
		super.onCreate(savedInstanceState);

		final GroupListAdapter adapter = new GroupListAdapter(this,
				GroupData.loadVisibleGroups(this.getApplicationContext()),
				false);

		// With no visible groups the blank layout is used, and the drawer views and drawer toggle
		// below are never created.
		if (adapter.getCount() > 0) {
			setContentView(R.layout.activity_leftdrawer_listview);
		} else {
			setContentView(R.layout.activity_blank);
		}

		this.getApplicationContext().setTheme(
				ScreenThemeUtility.getThemeResId(this));

		applyCustomBackground();

		this.title = getTitle();

		if (adapter.getCount() > 0) {
			drawerTitle = getString(R.string.titleGroupList);
			leftDrawerListView = (ListView) findViewById(R.id.leftDrawerListView);
			// A transparent cache colour hint keeps the custom background visible while the list
			// scrolls.
			leftDrawerListView.setCacheColorHint(0);
			leftDrawerListView.setAdapter(adapter);
			leftDrawerListView
					.setOnItemClickListener(new GroupDrawerItemClickListener());

			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
					GravityCompat.START);

			this.getSupportActionBar().setHomeButtonEnabled(true);
			drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
					ScreenThemeUtility.getNavigationDrawerIcon(this),
					R.string.opendrawer, R.string.closedrawer) {
				@Override
				public void onDrawerClosed(View view) {
					// Restores the title saved by setTitle, and invalidates the menu so
					// onCreateOptionsMenu runs again for the new drawer state.
					getSupportActionBar().setTitle(title);
					supportInvalidateOptionsMenu();
				}

				/** Called when a drawer has settled in a completely open state. */
				@Override
				public void onDrawerOpened(View drawerView) {
					getSupportActionBar().setTitle(drawerTitle);
					supportInvalidateOptionsMenu();
				}
			};

			drawerLayout.setDrawerListener(drawerToggle);
		}

		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		String action = this.getIntent().getAction();

		// Only the intercept action and ACTION_PICK are accepted; anything else, or no action at
		// all, finishes the activity before any fragment is added.
		if (action != null) {
			if ("com.adamrocker.android.simeji.ACTION_INTERCEPT".equals(action)) {
				selectRunMode = Global.SelectRunMode.MushRoom;
			} else if (StringUtility.isEqual(action, Intent.ACTION_PICK)) {
				selectRunMode = Global.SelectRunMode.ContactPick;
			} else {
				this.finish();
				return;
			}
		} else {
			this.finish();
			return;
		}

		// After recreation the fragment manager restores the existing fragment, so adding another
		// would stack a duplicate. When groups exist, the list starts on the first group
		// (getGroup(0)).
		if (this.getSupportFragmentManager().findFragmentById(R.id.rootLayout) == null) {
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			Fragment listFragment = adapter.getCount() > 0 ? ContactSelectedListFragment
					.newInstance(null, adapter.getGroup(0)) : ContactSelectedListFragment
					.newInstance((Fragment) null);
			transaction.replace(R.id.rootLayout, listFragment, listFragmentTag);
			transaction.commit();
		}
	}

	/**
	 * Keeps the title in the field as well, so closing the drawer shows this title rather than the
	 * one from onCreate.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
		this.getSupportActionBar().setTitle(this.title);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (drawerToggle != null) {
			// Run after restore so the drawer indicator matches whether the drawer was left open
			// or closed.
			drawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (selectRunMode == Global.SelectRunMode.MushRoom) {
			// The profile item is added only in the intercept mode and only above
			// ICE_CREAM_SANDWICH. menu.size() - 1 is the index of the item just added, so the
			// show-as-action flag lands on it.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				menu.add(getString(R.string.mnu_profile)).setIcon(Skin.getSkinDrawable(this.getApplicationContext(), "IC_HUMAN"));
				MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
						MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// The null check keeps handleHomeToggle, which dereferences drawerToggle, from running
		// when there is no drawer. For the home item with a drawer, the drawer toggles, the id
		// check below skips the rest, and result stays true.
		if (drawerToggle == null || !handleHomeToggle(item)) {
			if (item.getItemId() != homeItemId) {
				// The profile item is matched by its title text, because it was added without an
				// item id.
				if (item.getTitle().equals(
						getString(com.brimevik.qcontact.R.string.mnu_profile))) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						// contact id of the user's own profile
						BaseFragment
								.addFragmentToActivity(
										this,
										com.brimevik.qcontact.R.id.rootLayout,
										ContactDetailFragment
												.newInstance(9223372034707292160L,
														"profile", selectRunMode));
					}
				}

				result = super.onOptionsItemSelected(item);
			}
		}
		return result;
	}

	/**
	 * Acts only on the home item, and only when drawerToggle.isDrawerIndicatorEnabled() holds. drawerToggle and
	 * drawerLayout are dereferenced, so callers must make sure a drawer exists.
	 */
	public boolean handleHomeToggle(MenuItem item) {
		// Never set to true here, so opening or closing the drawer still reports false to the
		// caller.
		boolean menuSelected = false;

		if (item != null) {
			int itemId = item.getItemId();
			if (itemId == android.R.id.home) {
				if (drawerToggle.isDrawerIndicatorEnabled()) {
					if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
						drawerLayout.closeDrawer(GravityCompat.START);
					} else {
						drawerLayout.openDrawer(GravityCompat.START);
					}
				}
			}
		}

		return menuSelected;
	}

	public void launchIntent(String lookupKey) {
		// Hands the lookup key to IntentUtility.setPickResult.
		IntentUtility.setPickResult(this, lookupKey);
	}

	@Override
	public void onContactSelected(ContactListData item) {
		if (selectRunMode == Global.SelectRunMode.MushRoom) {
			// In the intercept mode the detail fragment is added over the list, not in place of
			// it. The list therefore stays in rootLayout and pressing back pops the detail
			// fragment off.
			ContactDetailFragment rightFragment = ContactDetailFragment
					.newInstance(item.getContactId(), item.getLookupKey(),
							selectRunMode);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

			transaction.addToBackStack(ContactDetailFragment.class.getName());
			transaction.add(R.id.rootLayout, rightFragment);
			// Allowing state loss means a tap arriving after the state was saved does not throw,
			// though the change may not survive recreation.
			transaction.commitAllowingStateLoss();
		} else if (selectRunMode == Global.SelectRunMode.ContactPick) {
			// In the pick mode the contact id and lookup key are returned to the caller through
			// IntentUtility.returnContactResult.
			IntentUtility.returnContactResult(this, item.getContactId(),
					item.getLookupKey());
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	//
	// Inner class for ListView handling
	//
	// ///////////////////////////////////////////////////////////////////////////////

	private class GroupDrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			GroupListAdapter adapter = (GroupListAdapter) parent.getAdapter();
			Fragment rightFragment = getSupportFragmentManager().findFragmentById(R.id.rootLayout);

			// A detail fragment on top is popped first, and the group then goes to the list
			// fragment, which is found by tag because the detail fragment sits over it in
			// rootLayout.
			if (rightFragment != null
					&& rightFragment.getClass().getName()
							.equals(ContactDetailFragment.class.getName())) {
				getSupportFragmentManager().popBackStack();

				if (getSupportFragmentManager().findFragmentByTag(listFragmentTag) != null
						&& getSupportFragmentManager().findFragmentByTag(listFragmentTag).getClass().getName()
								.equals(ContactSelectedListFragment.class.getName())) {
					((ContactSelectedListFragment) getSupportFragmentManager().findFragmentByTag(
							listFragmentTag)).setGroup(adapter.getGroup(position));
				}
			} else {
				boolean dataExists = (rightFragment == null ? false : true);

				// Otherwise the group is applied only when the fragment in rootLayout is the list
				// fragment itself. An empty rootLayout makes the click do nothing but close the
				// drawer.
				if (dataExists && rightFragment.getClass().getName()
						.equals(ContactSelectedListFragment.class.getName())) {
					((ContactSelectedListFragment) rightFragment)
							.setGroup(adapter.getGroup(position));
				}
			}

			// drawerLayout is non-null here because this listener is attached only in the branch
			// that builds the drawer.
			drawerLayout.closeDrawers();

		}
	}

}
