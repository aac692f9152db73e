/*
 * Editor for one group mail list: its title and the addresses it holds. onCreateView reads the
 * list id from the arguments, injects the views and loads the list; a negative id starts a new
 * list and opens the address picker at once. It then takes the target fragment as update listener
 * when that fragment implements GroupMailUpdateListener. The picker reports back through
 * onAddressListSelected, which refills the address list. save checks the name, requires at least
 * one address, writes the list and its addresses, and notifies the listener.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Adapter.AddressListAdapter;
import com.brimevik.qcontact.Adapter.AddressListAdapter$ViewMode;
import com.brimevik.qcontact.Components.QuickContactEditText;
import com.brimevik.qcontact.Data.AddressData;
import com.brimevik.qcontact.Data.GroupMailData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.AddressListSelectedListener;
import com.brimevik.qcontact.Listener.GroupMailUpdateListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.ui.Fragment.AddressListFragment;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupMailSettingsEditFragment extends BaseFragment implements AddressListSelectedListener {

    /**
     * Id of the edited list; loadData turns any negative value into -1 for a new list.
     */
    private int mailId;
    private GroupMailData mailList = null;
    /**
     * The target fragment when it implements the interface; otherwise it stays null and save skips
     * the callback.
     */
    private GroupMailUpdateListener updateListener;

    /**
     * Address entries shared with the adapter; null means loadData has not filled them for this
     * instance yet.
     */
    private List addresses = null;

    ListView listView;
    QuickContactEditText nameEditText;


    public static GroupMailSettingsEditFragment newInstance(Fragment target, int id) {
        GroupMailSettingsEditFragment frg = new GroupMailSettingsEditFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        frg.setTargetFragment(target, 0);
        frg.setArguments(args);
        return frg;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.frg_settings_groupmail_edit, null);

        // Without arguments, mailId keeps its default 0 and is treated as an existing list.
        Bundle args = getArguments();
        if (args != null) {
            mailId = getArguments().getInt("id");
        }

        applyTransparentBackground(view);

        // Injection must come before loadData, which writes to nameEditText and listView.
        ButterKnife.inject(this, view);

        setHasOptionsMenu(true);

        loadData();

        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof GroupMailUpdateListener) {
                updateListener = (GroupMailUpdateListener) getTargetFragment();
            }
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        Context con = getActivity().getApplicationContext();
        MenuItem item = menu.add(getString(R.string.mnu_contact_search));
        item.setIcon(Skin.getSkinDrawable(con, "IC_SEARCH"));
        // Each menu item is shown as an action through the last index, which is the item just
        // added.
        MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItem.SHOW_AS_ACTION_ALWAYS);

        item = menu.add(getString(R.string.mnu_save));
        item.setIcon(Skin.getSkinDrawable(con, "IC_SAVE"));
        MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getTitle().equals(this.getString(R.string.mnu_contact_search))) {
            this.search();
        } else if (item.getTitle().equals(this.getString(R.string.mnu_save))) {
            this.save();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData() {
        Context con = getActivity().getApplicationContext();

        // Because the instance is retained, addresses survives recreation, so the stored list is
        // not reloaded and the picker is not reopened; only the adapter is rebuilt.
        if (addresses == null) {
            if (mailId < 0) {
                // new mail list: open the address picker right away
                mailId = -1;
                mailList = new GroupMailData(con, mailId);
                mailList.setEnabled(true);
                // The new list is placed at the next order number, which GroupMailData computes.
                mailList.setOrderNum(GroupMailData.nextOrderNum(getActivity().getApplicationContext()));
                // The picker opens with an empty preselection.
                addFragment(R.id.rootLayout, AddressListFragment.createCheckSelect(this, new ArrayList()));
                addresses = new ArrayList();
            } else {
                mailList = new GroupMailData(con, mailId);
                nameEditText.setText(mailList.getTitle());
                // An existing list gets its stored title and addresses.
                addresses = AddressData.loadAddresses(con, mailId);
            }
        }
        this.setupAdapter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
        setTitleRes(R.string.titlegroupMailEdit);
    }

    private void setupAdapter() {
        // Edit-mode adapter over the addresses field, the same list object that
        // onAddressListSelected refills.
        AddressListAdapter adapter = new AddressListAdapter(this.getActivity(), AddressListAdapter$ViewMode.Edit, addresses);
        listView.setAdapter(adapter);
    }

    private void save() {
        // An invalid name ends save without writing anything.
        if (nameEditText.validate() == false)
            return;
        mailList.setTitle(nameEditText.getText().toString());

        AddressListAdapter groupListAdapter = (AddressListAdapter) this.listView.getAdapter();
        Context con = getActivity().getApplicationContext();
        // An empty address list is rejected with a toast, and nothing is saved.
        if (groupListAdapter.getAddresses().size() <= 0) {
            Toast.makeText(con, this.getString(R.string.mesAddressNoSelection), Toast.LENGTH_SHORT).show();
            return;
        }

        // A result above zero counts as success. Addresses are then stored under mailList.getId(),
        // which is read after the save call.
        if (mailList.save(con) > 0) {
            AddressData.saveAddresses(con, groupListAdapter.getAddresses(), mailList.getId());
            this.hideKeyboardAndBack();
            if (updateListener != null)
                updateListener.onGroupMailUpdated(mailList);
            return;
        }

        // A failed save leaves the editor without storing addresses or notifying the listener.
        popBackStack();
    }

    private void search() {
        AddressListAdapter adapter = (AddressListAdapter) listView.getAdapter();
        // The current entries' address strings are handed to the picker as the already-set values.
        ArrayList setted = new ArrayList();
        List<AddressData> addresses = adapter.getAddresses();
        for (AddressData address : addresses) {
            setted.add(address.getAddress());
        }
        addFragment(R.id.rootLayout, AddressListFragment.createCheckSelect(this, setted));
    }

    @Override
    public void onAddressListSelected(List items) {
        // The list is cleared and refilled in place rather than replaced, so the adapter built in
        // setupAdapter still holds this object. Only checked items are kept, so an empty selection
        // empties the list.
        addresses.clear();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            AddressData item = (AddressData) it.next();
            if (item.isChecked()) {
                addresses.add(item);
            }
        }
    }
}
