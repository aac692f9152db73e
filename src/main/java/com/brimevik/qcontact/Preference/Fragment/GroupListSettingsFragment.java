/*
 * Settings screen that shows contact groups in a drag-sortable list, where the user can reorder
 * groups, add a group or open one for editing. onCreateView wires the list, its drag controller
 * and the menu, then calls loadGroups. loadGroups merges the groups read from contacts with the
 * stored GROUP_ORDER rows, renumbers them, saves the order and builds the adapter. The merged list
 * is cached in groups and survives recreation because the instance is retained. onGroupDataUpdated
 * clears the cache so the next view creation rebuilds it, and drops and taps are handled by the
 * two helper listener classes.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Base.SQLBase;
import com.brimevik.brimevikLibv4.Base.SQLItem;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.GroupSettingsListAdapter;
import com.brimevik.qcontact.Data.AccountData;
import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Database.Table.GroupOrder;
import com.brimevik.qcontact.Database.TableAccess;
import com.brimevik.qcontact.Listener.GroupDataUpdateListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.LogUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GroupListSettingsFragment extends BaseFragment implements GroupDataUpdateListener {

    /**
     * Filled by the view injector in onCreateView; the drop and click listeners read its input
     * adapter.
     */
    DragSortListView listView = null;

    /**
     * Raw list of GroupData; null means loadGroups must rebuild it from contacts and the database.
     */
    List groups=null;

    public static GroupListSettingsFragment newInstance() {
        GroupListSettingsFragment frg = new GroupListSettingsFragment();
        Bundle args = new Bundle();
        frg.setArguments(args);
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.settings_commn_list, null);
        applyTransparentBackground(view);

        // Injection must come before any use of listView, which stays null until this call.
        ButterKnife.inject(this, view);

        listView.setDropListener(new GroupListSettingsFragment$1(this));

        // The controller both draws the floating row and receives touches, so it is registered as
        // float view manager and as touch listener. Drags start only from the row's sort button,
        // and drag removal is turned off.
        DragSortController controller = new DragSortController(listView);
        controller.setDragHandleId(R.id.ListItemGroupSortButton);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setBackgroundColor(ScreenThemeUtility.getThemeAccentColor(getActivity()));
        controller.setDragInitMode(0);

        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);

        setHasOptionsMenu(true);
        this.loadGroups();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the groups cache across recreation, so loadGroups can skip
        // the reload.
        setRetainInstance(true);
        setTitleRes(R.string.titleGroupSetList);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add item is later recognised by comparing titles, so both places must use mnu_add.
        MenuItem item = menu.add(getString(R.string.mnu_add));
        item.setIcon(Skin.getSkinDrawable(getActivity().getApplicationContext(), "IC_ADD"));
        MenuItemCompat.setShowAsAction(menu.getItem(menu.size()-1), MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if ( item.getTitle().equals(this.getString(R.string.mnu_add))){

            List<AccountData> accounts = AccountData.getAllEnabledAccounts(getActivity().getApplicationContext());
            // With no enabled account, the editor is not opened and returning true consumes the
            // selection.
            if ( accounts.size()<=0 ) {
                Toast.makeText(getActivity().getApplicationContext(), this.getString(R.string.mesEnableAccountNoError), Toast.LENGTH_SHORT).show();
                return true;
            }else {

                // Passes null instead of a group, unlike the item click path, which passes the
                // tapped group.
                GroupEditFragment frg=GroupEditFragment.newInstance(this, null);
                addFragment(R.id.rootLayout, frg);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadGroups(){
        Context con=getActivity().getApplicationContext();
        // Cached groups are reused as they are; only the adapter and the click listener are
        // rebuilt for the new view.
        if (groups==null) {
            List loadedGroups = ContactsUtility.getGroups(con);
            // Index 0 gets an extra entry named from sysNoGroupName, built with three empty
            // strings for its other fields.
            loadedGroups.add(0, new GroupData(getString(R.string.sysNoGroupName), "", "", ""));

            SQLBase base = TableAccess.getInstance(con);
            // Stored rows come back sorted by ORDER_NUM; null signals a read failure.
            List<SQLItem> items = base.queryItems(base, "GROUP_ORDER", GroupOrder.groupOrderColumns, null, null, null, null, "ORDER_NUM");
            if (items == null) {
                LogUtility.insertLog(con, "ERROR", "group db get error");
                Toast.makeText(con, getString(R.string.mesDatabaseReadError), Toast.LENGTH_SHORT).show();
                // Returning here leaves groups null and the list without an adapter, so the next
                // view creation tries again.
                return;
            }

            // apply the stored enabled state and order; groups not stored yet are enabled and go after them
            int maxOrder = 999;
            // A match needs equal account, group name and account type, and a missing ENABLED
            // value reads as false. Unmatched groups get 999, 1000 and so on, in list order.
            for (Iterator it = loadedGroups.iterator(); it.hasNext(); ) {
                GroupData group = (GroupData) it.next();
                boolean matched = false;
                for (SQLItem item : items) {
                    if (StringUtility.isEqual(group.getAccount(), item.getString("ACCOUNT")) && StringUtility.isEqual(group.getName(), item.getString("GROUP_NAME")) && StringUtility.isEqual(group.getAccountType(), item.getString("ACCOUNT_TYPE"))) {
                        group.setEnabled(item.getBoolean("ENABLED", false));
                        group.setOrderNum(item.getInt("ORDER_NUM"));
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    group.setEnabled(true);
                    group.setOrderNum(maxOrder);
                    maxOrder++;
                }
            }
            // Sorting uses GroupData's natural ordering.
            Collections.sort(loadedGroups);
            // renumber the sorted groups from zero
            int cno = 0;
            for (Iterator it = loadedGroups.iterator(); it.hasNext(); ) {
                GroupData group = (GroupData) it.next();
                group.setOrderNum(cno++);
            }
            // The renumbered order, including groups that were not stored yet, is written back on
            // every rebuild.
            GroupData.saveOrder(con, loadedGroups);
            groups = loadedGroups;
        }

        // The adapter works on the cached list itself, so moves made by drops change groups.
        GroupSettingsListAdapter adapter = new GroupSettingsListAdapter(getActivity(), groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupListSettingsFragment$onItemClickListener(this));
    }

    @Override
    public void onGroupDataUpdated(GroupData item) {
        // Only invalidates the cache; the list is rebuilt when onCreateView next runs loadGroups.
        groups=null;
    }

    @Override
    public void onGroupDataUpdated() {
        // Same invalidation as the overload that takes a group.
        groups=null;
    }
}
