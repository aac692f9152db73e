/*
 * Handles taps in the group settings list. It looks up the tapped group and opens the group editor
 * only for groups that have an account and are not reserved, Skype sync or Google+ profile groups;
 * any other group gets an error toast.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.GroupSettingsListAdapter;
import com.brimevik.qcontact.Data.ContactCommonData.GooglePlusData;
import com.brimevik.qcontact.Data.ContactCommonData.SkypeData;
import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.R;

import java.util.ArrayList;
import java.util.List;

class GroupListSettingsFragment$onItemClickListener implements AdapterView.OnItemClickListener {
    final GroupListSettingsFragment fragment;

    GroupListSettingsFragment$onItemClickListener(GroupListSettingsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's own group list, the same list that drops reorder
        // through moveItem.
        GroupData item = ((GroupSettingsListAdapter) this.fragment.listView.getInputAdapter()).getGroupAt(position);
        // system groups cannot be edited
        List<String> reservedNames = new ArrayList<String>();
        reservedNames.add("System Group");
        reservedNames.add("Starred in Android");
        reservedNames.add("Colleagues");
        reservedNames.add("Family");
        reservedNames.add("Friends");
        reservedNames.add("Coworkers");
        reservedNames.add("My Contacts");
        // All four checks must pass. A group with an empty account, a name in the reserved list, a
        // Skype sync account type or a Google+ profile account type and data set falls through to
        // the toast.
        if ((!StringUtility.isEmpty(item.getAccount())) && (!reservedNames.contains(item.getName())) && (!SkypeData.isSyncAccount(item.getAccountType())) && (!GooglePlusData.isGooglePlusProfile(item.getAccountType(), item.getDataSet()))) {
            GroupEditFragment frg = GroupEditFragment.newInstance(this.fragment, item);
            // The editor is stacked over rootLayout, and this list keeps its cached groups until
            // onGroupDataUpdated clears them.
            this.fragment.addFragment(R.id.rootLayout, frg);
        } else {
            Toast.makeText(view.getContext(), fragment.getString(R.string.mesDataEditError), Toast.LENGTH_SHORT).show();
        }
    }
}
