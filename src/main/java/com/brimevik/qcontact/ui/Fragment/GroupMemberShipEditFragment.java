/*
 * Edits which groups a contact belongs to. newInstance supplies the contact. loadMemberShips
 * queries the groups of the first raw contact's account, marks those the contact already belongs
 * to, drops accounts excluded by the Skype and Google+ checks, and lists the rest. saveMemberShips
 * writes the adapter's edited state through replaceGroupMemberships while master sync is off,
 * reports the result by toast and tells the target fragment on success. The retained instance
 * keeps the built list across view rebuilds.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.GroupMemberShipListAdapter;
import com.brimevik.qcontact.Data.AccountData;
import com.brimevik.qcontact.Data.ContactCommonData.GooglePlusData;
import com.brimevik.qcontact.Data.ContactCommonData.SkypeData;
import com.brimevik.qcontact.Data.ContactData;
import com.brimevik.qcontact.Data.GroupMemberShipData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.GroupMemberShipUpdateListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.LogUtility;

import java.util.ArrayList;
import com.brimevik.qcontact.Data.ContactCommonData.RawContactsData;
import java.util.List;

public class GroupMemberShipEditFragment extends BaseFragment {

    ListView mListView = null;

    ImageButton mSaveButton;

    /**
     * The filtered list built once by loadMemberShips; null before that or when loading returned
     * early.
     */
    private List<GroupMemberShipData> mMemberShipDatas = null;
    /**
     * Set directly by newInstance, not through arguments, so after recreation it comes only from
     * the id restored in onCreate.
     */
    private ContactData mContactData;
    /**
     * Set only when the target fragment implements the listener; told after a successful save.
     */
    GroupMemberShipUpdateListener updateListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.frg_groupmembership_edit, null);

        if (getTargetFragment() != null && getTargetFragment() instanceof GroupMemberShipUpdateListener) {
            updateListener = (GroupMemberShipUpdateListener) getTargetFragment();
        }

        // Binding must come before loadMemberShips, which uses both injected views.
        ButterKnife.inject(this, v);

        setHasOptionsMenu(true);

        loadMemberShips();

        return v;
    }

    public static GroupMemberShipEditFragment newInstance(Fragment targetFragment, ContactData contactData) {
        GroupMemberShipEditFragment fragment = new GroupMemberShipEditFragment();
        fragment.mContactData = contactData;
        fragment.setTargetFragment(targetFragment, 0);
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void loadMemberShips() {

        // The icon is set on every view build, outside the cache check, because the button is a
        // new view each time.
        mSaveButton.setImageDrawable(Skin.getSkinDrawable(getActivity().getApplicationContext(), "IC_SAVE"));

        if (mMemberShipDatas == null) {

            Context context = getActivity().getApplicationContext();

            // With no raw contact there is no account to query, so the method returns before any
            // adapter is attached and leaves the list empty; the next rebuild tries again.
            if (mContactData == null || mContactData.getRawContacts() == null
                    || mContactData.getRawContacts().size() <= 0) {

                LogUtility.insertLog(context, "ERROR",
                        "group membership rawcontacts null");
                return;
            }

            // Only the first raw contact's account name and type are queried.
            List<GroupMemberShipData> allMembershipDatas = GroupMemberShipData
                    .queryGroups(context,
                            ((RawContactsData) mContactData.getRawContacts().get(0)).getAccountName(),
                            ((RawContactsData) mContactData.getRawContacts().get(0)).getAccountType());

            for (GroupMemberShipData data : allMembershipDatas) {
                // Each group starts disabled and is enabled only if a current membership has the
                // same row id and source id. For example, group 5/"a" matches membership 5/"a" but
                // not 5/"b".
                data.setEnabled(false);

                for (GroupMemberShipData contactData : (List<GroupMemberShipData>) mContactData.getGroupMembership()) {
                    if (data.getRowId() == contactData.getRowId()
                            && StringUtility.isEqual(data.getSourceId(),
                            contactData.getSourceId())) {
                        data.setEnabled(true);
                        break;
                    }
                }
            }

            //remove exception account
            List<GroupMemberShipData> retryDatas = new ArrayList<>();

            // Groups whose account type is a Skype sync account, or whose account type and data
            // set mark a Google+ profile, are left out.
            for (GroupMemberShipData data : allMembershipDatas) {
                if (SkypeData.isSyncAccount(data.getAccountType())
                        || GooglePlusData.isGooglePlusProfile(data.getAccountType(),
                        data.getDataSet())) {
                    continue;
                }
                retryDatas.add(data);
            }

            mMemberShipDatas = retryDatas;
        }

        // The save button shows only for a contact with exactly one raw contact; with none or
        // several it is hidden.
        if (mContactData == null || mContactData.getRawContacts() == null
                || mContactData.getRawContacts().size() != 1) {
            mSaveButton.setVisibility(View.GONE);
        }

        GroupMemberShipListAdapter adapter = new GroupMemberShipListAdapter(getActivity(),
                mMemberShipDatas, mContactData.isLocalOnly());
        mSaveButton.setOnClickListener(new GroupMemberShipEditFragment$onSaveButtonClickListener(this));

        mListView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        setTitleRes(R.string.titleGroupMemberShip);

        // When recreated from saved state, the contact is reloaded in lite form from the id
        // written by onSaveInstanceState.
        if (savedInstanceState != null) {
            mContactData = ContactData.getContactLite(getActivity(),
                    savedInstanceState.getLong("id"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Nothing is written when no contact is set.
        if (mContactData != null) {
            outState.putString("lookupKey",
                    mContactData.getLookupKey());
            outState.putLong("id", mContactData.getContactId());
        }

        super.onSaveInstanceState(outState);
    }

    public boolean saveMemberShips() {

        boolean result = false;

        // finally re-enables master sync only when disableMasterSync returned true in this call.
        boolean setMasterSync = false;

        try {
            setMasterSync = AccountData.disableMasterSync();

            Context context = getActivity().getApplicationContext();

            GroupMemberShipListAdapter adapter = (GroupMemberShipListAdapter)
                    mListView.getAdapter();

            // The sign of the count picks the outcome: 0 shows the no-data toast, a positive count
            // shows success, returns true and notifies the listener, and a negative count shows
            // the error toast.
            int updates = mContactData.replaceGroupMemberships(context, adapter.getData());

            if (updates == 0) {
                Toast.makeText(context, getString(R.string.mesDataUpdateNoData),
                        Toast.LENGTH_SHORT).show();
                result = false;
            } else if (updates > 0) {
                Toast.makeText(context, getString(R.string.mesDataUpdateSuccess),
                        Toast.LENGTH_SHORT).show();

                result = true;

                if (updateListener != null) {
                    updateListener.onGroupMembershipUpdated(mContactData);
                }
            } else {
                Toast.makeText(context, getString(R.string.mesDataUpdateError),
                        Toast.LENGTH_SHORT).show();
                result = false;
            }

        } catch (Exception ex) {
            // Any exception is logged and false is returned; the finally block still restores
            // master sync.
            LogUtility.logException(getActivity(), ex);
            return false;
        } finally {
            if (setMasterSync) {
                AccountData.enableMasterSync();
            }
        }

        return result;
    }
}
