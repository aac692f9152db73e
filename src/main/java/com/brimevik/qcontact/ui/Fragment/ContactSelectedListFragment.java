/*
 * Lists all contacts, or one group's members, in a ListView under index headers, and hands the
 * tapped contact to a ContactSelectedListener. The newInstance overloads store the target
 * fragment, group and backOnSelect. onCreateView builds the list and loads it through
 * loadContacts, and setGroup can swap the source later. A tap goes to onContactClick, which skips
 * header rows and asks the target fragment, or else the host activity, to take the contact.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.ContactSelectedListAdapter;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.Listener.ContactSelectedListener;
import com.brimevik.qcontact.Utility.ContactsUtility;

/**
 * Lists every contact, or a group's members, under index headers. A tapped contact goes to the
 * target fragment, or else to the host activity, as a ContactSelectedListener; with backOnSelect
 * the list then closes.
 */
public class ContactSelectedListFragment extends BaseFragment {
    /**
     * Null means all contacts. Like backOnSelect, it lives only in a field and not in the
     * arguments Bundle.
     */
    private GroupData group;
    private boolean backOnSelect;
    ListView listView;
    ContactSelectedListAdapter adapter;

    public static ContactSelectedListFragment newInstance(Fragment target) {
        return newInstance(target, null, false);
    }

    public static ContactSelectedListFragment newInstance(Fragment target, GroupData group) {
        return newInstance(target, group, false);
    }

    public static ContactSelectedListFragment newInstance(Fragment target, boolean backOnSelect) {
        return newInstance(target, null, backOnSelect);
    }

    /**
     * The arguments Bundle stays empty. The target fragment is the only value that the framework
     * itself keeps.
     */
    private static ContactSelectedListFragment newInstance(Fragment target, GroupData group, boolean backOnSelect) {
        ContactSelectedListFragment fragment = new ContactSelectedListFragment();
        fragment.setTargetFragment(target, 0);
        fragment.group = group;
        fragment.backOnSelect = backOnSelect;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // group and backOnSelect are plain fields, so keeping the instance is what carries them
        // across a configuration change.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (group != null) setTitle2(group.getName());
        super.onCreateView(inflater, container, savedInstanceState);
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter field at tap time, so a tap uses whichever adapter the last
                // loadContacts installed.
                onContactClick(adapter.getContact(position));
            }
        });
        loadContacts();
        return listView;
    }

    /** Shows the members of the given group, or every contact when it is null. */
    public void setGroup(GroupData group) {
        this.group = group;
        // A null group changes only the contents. The title from the last group stays as it was.
        if (group != null) {
            setTitle2(group.getName());
            updateTitle();
        }
        // Before the view exists, onCreateView loads the list instead.
        if (listView != null) loadContacts();
    }

    private void loadContacts() {
        // Builds a new adapter on each call rather than refilling the old one. The group is
        // matched by account, account type and name.
        adapter = new ContactSelectedListAdapter(getActivity(), group == null
                ? ContactsUtility.getContacts(getActivity())
                : ContactsUtility.getContactsInGroup(getActivity(), group.getAccount(), group.getAccountType(), group.getName()));
        listView.setAdapter(adapter);
    }

    private void onContactClick(ContactListData contact) {
        // Header rows share the adapter with contacts and carry the lookup key "Header". Tapping
        // one does nothing.
        if (StringUtility.isEqual("Header", contact.getLookupKey())) return;
        // The host activity must implement ContactSelectedListener whenever the target fragment
        // does not, because the cast would fail otherwise.
        ContactSelectedListener listener = getTargetFragment() instanceof ContactSelectedListener
                ? (ContactSelectedListener) getTargetFragment()
                : (ContactSelectedListener) getActivity();
        listener.onContactSelected(contact);
        // Pops only after the listener has the contact.
        if (backOnSelect) popBackStack();
    }
}
