/*
 * Builds the start screen's tab pages, choosing the set from the call log view type preference
 * read at construction. The shared fragments list fixes both the order and the count of pages.
 * getItem tags each page with its index as "num", getPageTitle maps indices to fixed titles, and
 * getItemPosition lets the pager keep pages that are still in the list.
 */
package com.brimevik.qcontact.PageAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.PreferenceUtility;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.ui.Fragment.CallLogListFragment;
import com.brimevik.qcontact.ui.Fragment.ContactListFragment;
import com.brimevik.qcontact.ui.Fragment.GroupListFragment;
import com.brimevik.qcontact.ui.Fragment.WaonFragment;

import java.util.ArrayList;
import java.util.List;

public class StartupViewPageAdapter extends FragmentPagerAdapter {
    Context context = null;
    List<Fragment> fragments = new ArrayList<>();

    public StartupViewPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        // The preference is parsed as an int that defaults to 0. A value of 0 gives five pages,
        // with an INCOM_MISSING log first and an OUTGOING log last, and any other value gives four
        // pages with one ALL log; e.g. a stored "1" yields no page at index 4.
        if(NumberUtility.toIntOrDefault(PreferenceUtility.getPreferenceByResId(context,R.string.keyPrefCallLogViewType),0)==0)
        {
            CallLogListFragment callLogListFragment=
                    CallLogListFragment.newInstance(Global.CallLogFilterType.INCOM_MISSING,new ArrayList<String>(),false,false);
            fragments.add(callLogListFragment);
            GroupListFragment groupListFragment = GroupListFragment.newInstance((Fragment) null);
            fragments.add(groupListFragment);
            WaonFragment waonFragment = WaonFragment.newInstance();
            fragments.add(waonFragment);
            ContactListFragment contactListFragment = ContactListFragment.newStarInstance(Global.SelectRunMode.Normal);
            fragments.add(contactListFragment);
            CallLogListFragment callLogListFragment2=
                    CallLogListFragment.newInstance(Global.CallLogFilterType.OUTGOING,new ArrayList<String>(),false,false);
            fragments.add(callLogListFragment2);
        } else {
            // The combined ALL log takes the place of both filtered logs, so this layout ends at
            // the starred contacts page, index 3.
            CallLogListFragment callLogListFragment=
                    CallLogListFragment.newInstance(Global.CallLogFilterType.ALL,new ArrayList<String>(),true,false);
            fragments.add(callLogListFragment);
            GroupListFragment groupListFragment = GroupListFragment.newInstance((Fragment) null);
            fragments.add(groupListFragment);
            WaonFragment waonFragment = WaonFragment.newInstance();
            fragments.add(waonFragment);
            ContactListFragment contactListFragment = ContactListFragment.newStarInstance(Global.SelectRunMode.Normal);
            fragments.add(contactListFragment);
        }
        this.context = context;
    }


    public StartupViewPageAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = fragments.get(position);
        Bundle args = new Bundle();
        args.putInt("num", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the page order built by the first constructor: indices 0 and 4 are both
        // call logs and share a title, and any index past 4 falls back to the app name. Pages
        // passed through the second constructor get these same titles by position.
        return position == 0 ? context.getString(R.string.titleCallLog) :
                position == 1 ? context.getString(R.string.titleGroupList) :
                        position == 2 ? context.getString(R.string.titleWaonList) :
                                position == 3 ? context.getString(R.string.titleStar) :
                                        position == 4 ? context.getString(R.string.titleCallLog) : context.getString(R.string.app_name);

    }
    @Override
    public int getItemPosition(Object object) {
        // Uses equals to find the fragment's current index, so the pager keeps pages that are
        // still in the list. A fragment no longer in the list yields POSITION_NONE and is removed
        // on notifyDataSetChanged.
        for (int i = 0; i < fragments.size(); i++) {
            if(object.equals(fragments.get(i))){
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
