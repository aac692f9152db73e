/*
 * Builds the pages of a contact's detail screen: a call log filtered to the contact's phone
 * numbers followed by the contact detail view, or only the detail view in MushRoom mode. The first
 * constructor derives the page list from a ContactData, while the second takes a prebuilt list.
 * The pager reads pages from the shared fragments list by position, and each page gets a "num"
 * argument equal to its index.
 */
package com.brimevik.qcontact.PageAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.ContactCommonData.PhoneData;
import com.brimevik.qcontact.Data.ContactData;
import com.brimevik.qcontact.ui.Fragment.CallLogListFragment;
import com.brimevik.qcontact.ui.Fragment.ContactDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailPageViewAdapter extends FragmentPagerAdapter {
    Context context;
    List<Fragment> fragments = new ArrayList<>();
    private Global.SelectRunMode runMode = Global.SelectRunMode.Normal;

    public ContactDetailPageViewAdapter(Context context, FragmentManager fm, ContactData contactData, Global.SelectRunMode runMode) {
        super(fm);
        this.context = context;
        this.runMode = runMode;

        List<String> phoneList = new ArrayList<>();

        if (contactData.getPhone() != null) {
            for (PhoneData phoneData : (List<PhoneData>) contactData.getPhone()) {
                // Hyphens are stripped so the call log filter compares bare digits, e.g. 555-0100
                // becomes 5550100.
                phoneList.add(phoneData.getNumber().replace("-", ""));
            }
        }
        // Keeps the number list non-empty: a contact without phones gets the single entry "-1".
        if (phoneList.size() == 0) {
            phoneList.add("-1");
        }
        // In MushRoom mode the call log page is left out, so the detail page sits at index 0
        // instead of 1.
        if(this.runMode != Global.SelectRunMode.MushRoom) {
            fragments.add(CallLogListFragment.newInstance(Global.CallLogFilterType.ALL, phoneList, true, true));
        }
        fragments.add(ContactDetailFragment.newInstance(contactData, this.runMode));
    }


    public ContactDetailPageViewAdapter(Context context, FragmentManager fm, long contactId, String groupId, Global.SelectRunMode runMode, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.runMode = runMode;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        Bundle args = new Bundle();
        args.putInt("num", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns null rather than throwing when the position is past the end, and never creates a
     * fragment.
     */
    public Fragment getOrCreateFragment(int position){
        return position < fragments.size() ? fragments.get(position) : null;

    }
}
