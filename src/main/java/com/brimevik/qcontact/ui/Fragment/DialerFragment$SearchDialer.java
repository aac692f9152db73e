/*
 * Loads the dialer's contact list off the main thread and hands it back to DialerFragment.
 * onPreExecute sets the fragment's searching flag so refresh starts no second load. doInBackground
 * builds the list from the list-display preference. onPostExecute stores the list in contacts,
 * clears searching and calls refresh, which then shows the list instead of the progress bar.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.PreferenceUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.ContactCommonData.PhoneData;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;

import java.util.ArrayList;
import java.util.List;

public class DialerFragment$SearchDialer extends AsyncTask {
    Context context;
    final DialerFragment fragment;

    public DialerFragment$SearchDialer(DialerFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        fragment.searching = true;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadContacts((Void[]) params);
    }

    /**
     * The preference is read again on each run. Value 1 gives contacts with a phone number, 2
     * gives all contacts, and any other value, including the default "0", gives an empty list.
     */
    protected List loadContacts(Void... params) {

        int listDisplayMode = NumberUtility.toInt(PreferenceUtility.getPreference(context,
                context.getString(R.string.keyPrefDialerListDisplay), "0"));
        List list = null;
        switch (listDisplayMode) {
            default:
                list = new ArrayList();
                break;
            case 1:
                list = ContactsUtility.getContactsWithPhoneNumber(context);
                break;
            case 2:
                list = ContactsUtility.getAllContacts(context);
                break;
        }

        // Account filtering and sort labels are applied to the list in every mode, before mode 1
        // is flattened.
        list = ContactListData.filterEnabledAccounts(context, list);
        list = ContactListData.loadSortLabels(context, list);

        // One list entry per phone number
        if (listDisplayMode == 1) {
            // Each contact is copied once per non-empty number, and each copy keeps only that
            // number as its group list. A contact with two numbers yields two entries; one whose
            // numbers are all empty yields none.
            List flatList = new ArrayList();
            if (list != null) {
                for (ContactListData contactListData : (List<ContactListData>) list) {
                    for (PhoneData phoneData : (List<PhoneData>) contactListData.getGroupList()) {
                        if (!StringUtility.isEmpty(phoneData.getNumber())) {
                            flatList.add(ContactListData.copyOf(contactListData));
                            List tel = new ArrayList();
                            tel.add(new PhoneData(phoneData.getId(), phoneData.getNumber(), phoneData.getType(), phoneData.getCustomLabel()));
                            ((ContactListData) flatList.get(flatList.size() - 1)).setGroupList(tel);
                        }
                    }
                }
            }
            list = flatList;
        }

        return list;
    }

    @Override
    protected void onPostExecute(Object o) {
        setContacts((List<ContactListData>) o);
    }

    /**
     * Runs on the main thread from onPostExecute, so the fragment's fields change there and not
     * from the worker thread.
     */
    protected void setContacts(List contacts) {
        fragment.contacts = contacts;
        fragment.searching = false;
        fragment.refresh();
    }
}
