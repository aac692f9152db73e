/*
 * Shows one contact's details as a list and acts on taps. The contact arrives either already
 * loaded, or as an id and lookup key that onCreateView resolves once; the retained instance then
 * keeps it across configuration changes. detailItems flattens the contact's parts into one list in
 * a fixed order, and onItemClicked dispatches on the run mode and the item's type. The ringtone
 * menu item opens a picker, and setRingtone saves a picked value.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brimevik.qcontact.Activity.ContactDetailActivity;
import com.brimevik.qcontact.Activity.ContactSelectActivity;
import com.brimevik.qcontact.Adapter.ContactDetailItemListAdapter;
import com.brimevik.qcontact.Base.Global.SelectRunMode;
import com.brimevik.qcontact.Data.ContactCommonData.ContactItemBaseData;
import com.brimevik.qcontact.Data.ContactCommonData.ContactItemInterface;
import com.brimevik.qcontact.Data.ContactCommonData.EmailData;
import com.brimevik.qcontact.Data.ContactCommonData.ImData;
import com.brimevik.qcontact.Data.ContactCommonData.PhoneData;
import com.brimevik.qcontact.Data.ContactCommonData.StructuredPostalData;
import com.brimevik.qcontact.Data.ContactCommonData.WebSiteData;
import com.brimevik.qcontact.Data.ContactData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.IntentUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact's numbers, addresses and other details. A tap calls, mails, maps, opens or chats;
 * a long press on a number sends an SMS; its menu picks the contact's ringtone;
 * in MushRoom mode it hands the item's text back to the IME instead. The contact is kept in a
 * field, as the detail pager replaces the fragment's arguments.
 */
public class ContactDetailFragment extends BaseFragment {
    private ContactData contactData;
    private long contactId;
    private String lookupKey;
    private SelectRunMode runMode;
    ListView listView;

    /**
     * Everything is kept in fields, and the arguments bundle stays empty.
     */
    public static ContactDetailFragment newInstance(ContactData contactData, SelectRunMode runMode) {
        ContactDetailFragment fragment = new ContactDetailFragment();
        fragment.contactData = contactData;
        fragment.runMode = runMode;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Leaves contactData null so that onCreateView loads the contact from the id or lookup key.
     */
    public static ContactDetailFragment newInstance(long contactId, String lookupKey, SelectRunMode runMode) {
        ContactDetailFragment fragment = newInstance((ContactData) null, runMode);
        fragment.contactId = contactId;
        fragment.lookupKey = lookupKey;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the loaded contact across configuration changes, so
        // onCreateView loads only while contactData is still null.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contactData == null) {
            // getContactIdOrLookup works from both the id and the lookup key; the last argument
            // tells whether contactId is a profile id.
            contactData = ContactsUtility.getContact(getActivity(),
                    ContactsUtility.getContactIdOrLookup(getActivity(), contactId, lookupKey),
                    ContactsUtility.isProfileContactId(contactId));
        }
        // If loading gave null, the title stays unset, the list is empty and no ringtone item is
        // offered.
        if (contactData != null) setTitle2(contactData.getDisplayName());
        super.onCreateView(inflater, container, savedInstanceState);
        // Without this, onCreateOptionsMenu wouldn't be called for this fragment.
        setHasOptionsMenu(true);
        listView = new ListView(getActivity());
        listView.setAdapter(new ContactDetailItemListAdapter(getActivity(), detailItems(), runMode));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(((ContactDetailItemListAdapter) parent.getAdapter()).getItemData(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = ((ContactDetailItemListAdapter) parent.getAdapter()).getItemData(position);
                // Only phone numbers take a long press; returning false leaves long presses on
                // other rows unhandled.
                if (!(item instanceof PhoneData)) return false;
                IntentUtility.sendSms(getActivity(), ((PhoneData) item).getNumber());
                return true;
            }
        });
        return listView;
    }

    /**
     * Parts come in this order: phones, emails, postal addresses, IM, web sites, events, SIP
     * addresses, nicknames, organisations, relations, notes. Null parts are skipped. A contact
     * with two phones and one email gives [phone, phone, email], and no contact gives an empty
     * list.
     */
    private List detailItems() {
        List items = new ArrayList();
        if (contactData == null) return items;
        for (List part : new List[]{contactData.getPhone(), contactData.getEmail(), contactData.getStructuredPostal(),
                contactData.getIm(), contactData.getWeb(), contactData.getEvent(), contactData.getSipAddress(),
                contactData.getNickName(), contactData.getOrganization(), contactData.getRelation(), contactData.getNote()}) {
            if (part != null) items.addAll(part);
        }
        return items;
    }

    private void onItemClicked(ContactItemBaseData item) {
        // The MushRoom test comes first, so in that mode, under ContactSelectActivity, no tap
        // dials or mails. Item types matching no branch do nothing on tap.
        if (runMode == SelectRunMode.MushRoom && getActivity() instanceof ContactSelectActivity) {
            ((ContactSelectActivity) getActivity()).launchIntent(((ContactItemInterface) item).getDisplayValue(getActivity()));
        } else if (item instanceof PhoneData) {
            IntentUtility.callNumber(getActivity(), ((PhoneData) item).getNumber());
        } else if (item instanceof EmailData) {
            // For mail, postal and web items, getValue1 is the value handed on.
            IntentUtility.sendMail(getActivity(), item.getValue1());
        } else if (item instanceof StructuredPostalData) {
            IntentUtility.openMap(getActivity(), item.getValue1());
        } else if (item instanceof WebSiteData) {
            IntentUtility.openUrl(getActivity(), item.getValue1());
        } else if (item instanceof ImData) {
            ((ImData) item).launchIntent(getActivity());
        }
    }

    /** The detail screen offers the contact's ringtone; its picker answers the activity with request 11. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Offered only on ContactDetailActivity, and only once a contact is loaded.
        if (getActivity() instanceof ContactDetailActivity && contactData != null) {
            menu.add(getString(R.string.mnu_ringtone)).setIcon(Skin.getSkinDrawable(getActivity(), "IC_RINGTONE"));
            // The item just added is the last one in the menu.
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item was added without an id, so it is recognised by its title.
        if (item.getTitle().equals(getString(R.string.mnu_ringtone)) && contactData != null) {
            IntentUtility.pickRingtone(getActivity(), contactData.getRingtone());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Stores the picked ringtone on the contact (null restores the default). */
    public void setRingtone(Uri uri) {
        // Counts as saved when a contact is loaded and setContactRingtone reports more than zero.
        // With no contact, setContactRingtone isn't called and the error message shows.
        boolean saved = contactData != null && ContactsUtility.setContactRingtone(getActivity(), contactData, uri) > 0;
        Toast.makeText(getActivity(), saved ? R.string.mesRingtoneSettingsSuccess : R.string.mesRingtoneSettingsError, Toast.LENGTH_SHORT).show();
    }
}
