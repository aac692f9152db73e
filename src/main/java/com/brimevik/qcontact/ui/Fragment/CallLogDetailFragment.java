/*
 * Shows the call history for one phone number with a list of dial actions, plus menu entries to
 * open the matching contact or add the number to contacts. onCreate restores the number and loads
 * contact data for it. onCreateView binds the views, fills both lists through setupAdapters and
 * picks the title. The menu entries depend on whether contact data was found. Picking an existing
 * contact through ContactSelectedListFragment only records the choice in onContactSelected.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Activity.CommonBlankActivity;
import com.brimevik.qcontact.Adapter.CallLogActionListAdapter;
import com.brimevik.qcontact.Adapter.CallLogListAdapter;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.CallLogData;
import com.brimevik.qcontact.Data.CallLogSupportData;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.Data.PrefixData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.ContactSelectedListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallLogDetailFragment extends BaseFragment implements ContactSelectedListener {
    /**
     * Empty until newInstance or the saved state sets it; the call log query, the title and the
     * call, SMS and editor intents all use it.
     */
    String phoneNumber = "";
    /**
     * Both lists stay null until setupAdapters loads them, and are reused afterwards, so a
     * recreated view does not query again.
     */
    private List callLogs;
    private List actionPrefixes;
    private List supportData = new ArrayList();
    /**
     * Set by onContactSelected, then consumed and cleared in onCreateView; selectedContactId stays
     * -1 until a contact is picked.
     */
    private boolean contactPending = false;
    private long selectedContactId = -1;

    ExpandableListView callLogListView;
    ListView actionListView;
    View actionLabel;

    /**
     * The number goes straight onto the field and the arguments Bundle stays empty, so
     * onSaveInstanceState is what carries the number across recreation.
     */
    public static CallLogDetailFragment newInstance(String number) {
        CallLogDetailFragment fragment = new CallLogDetailFragment();
        fragment.phoneNumber = number;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.frg_calllog_detail, null);
        // Must run before any use of callLogListView, actionListView or actionLabel, which stay
        // null until the injector assigns them.
        ButterKnife.inject(this, root);
        applyTransparentBackground(root);
        this.setHasOptionsMenu(true);

        callLogListView.setGroupIndicator(null);
        setupAdapters();
        // A special-number label wins. Otherwise the display name of the first matched contact is
        // used, with the number as subtitle. Otherwise the bare number is the title.
        if (!StringUtility.isEmpty(CallLogData.getSpecialNumberLabel(getActivity(), phoneNumber)))
            this.setTitle2(CallLogData.getSpecialNumberLabel(getActivity(), phoneNumber));
        else if (supportData != null && supportData.size() > 0) {
            this.setTitle2(((CallLogSupportData) supportData.get(0)).getDisplayName());
            this.setSubtitle(phoneNumber);
        } else
            this.setTitle2(phoneNumber);

        updateTitle();

        // Opens the editor for a contact picked while this view was gone, then clears the flag so
        // it fires only once.
        if (contactPending) IntentUtility.editContact((Context) getActivity(), selectedContactId, phoneNumber);
        contactPending = false;
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Context applicationContext = getActivity().getApplicationContext();
        // Clearing first drops items already in the menu, so each call starts from an empty menu.
        menu.clear();
        // Known contacts and special numbers get no add entries. The open-contact item appears
        // only when a contact matched and the host activity is CommonBlankActivity. Unknown
        // numbers get two add entries instead.
        if (supportData.size() > 0 || CallLogData.isSpecialNumber(phoneNumber)) {
            if (supportData.size() > 0 && getActivity().getClass().getName().equals(CommonBlankActivity.class.getName())) {
                menu.add(getString(R.string.mnu_contact_move)).setIcon(Skin.getSkinDrawable(applicationContext, "IC_HUMAN"));
                // In MenuItemCompat, 2 means always show in the action bar; the 0 used below keeps
                // the add items in the overflow.
                MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), 2);
            }
        } else {
            menu.add(getString(R.string.mnu_contactAdd1)).setIcon(Skin.getSkinDrawable(applicationContext, "IC_CONTACT_ADD"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), 0);
            menu.add(getString(R.string.mnu_contactAdd2)).setIcon(Skin.getSkinDrawable(applicationContext, "IC_CONTACT_ADD"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), 0);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by their title text, the same string resources used when they were
        // added.
        if (item.getTitle() != null)
            if (item.getTitle().equals(getString(R.string.mnu_contact_move))) {
                // The move item is only added when supportData is non-empty, so index 0 exists
                // here.
                CallLogSupportData supportData = (CallLogSupportData) this.supportData.get(0);
                IntentUtility.openContactDetail(getActivity(), supportData.getContactId(), supportData.getLookupKey(), Global.SelectRunMode.Normal);
            } else if (item.getTitle().equals(getString(R.string.mnu_contactAdd1))) {
                IntentUtility.insertContact((Context) getActivity(), phoneNumber);
            } else if (item.getTitle().equals(getString(R.string.mnu_contactAdd2))) {
                // Opens the contact picker with this fragment as listener, and the pick comes back
                // through onContactSelected.
                this.addFragment(R.id.rootLayout, ContactSelectedListFragment.newInstance(this, true));
            }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key "number" must match the one read back in onCreate.
        outState.putString("number", phoneNumber);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        this.setHasOptionsMenu(true);
        if (savedState != null)
            phoneNumber = savedState.getString("number");
        this.setTitleRes(R.string.titleCallLog);

        // setupAdapters later reloads this data into a fresh list the first time it queries the
        // call logs.
        supportData = CallLogSupportData.loadMissingContacts(getActivity().getApplicationContext(), supportData, Arrays.asList(phoneNumber));
    }

    private void setupAdapters() {
        Context context = getActivity().getApplicationContext();
        if (callLogs == null) {
            List numbers = new ArrayList();
            numbers.add(phoneNumber);
            supportData = new ArrayList();
            callLogs = CallLogData.queryCallLogs(context, Global.CallLogFilterType.ALL,
                    -1, 1000, numbers, false);
            // An empty result is left as is; otherwise the final element is removed, so a
            // one-entry result ends up empty.
            if (callLogs.size() > 0) callLogs.remove(callLogs.size() - 1);
            // Fills the new supportData list in place, and the call log adapter below receives
            // that same list.
            CallLogSupportData.loadMissingContacts(context, supportData, numbers);
        }

        if (actionPrefixes == null) {
            // Entries 0 and 1 stand for the plain call and SMS actions
            actionPrefixes = PrefixData.loadPrefixes(context, true);
            // After these two insertions the real prefixes start at index 2, the offset the click
            // listener relies on.
            actionPrefixes.add(0, new PrefixData(context, -100));
            actionPrefixes.add(1, new PrefixData(context, -99));
        }

        // Adapters are rebuilt on every onCreateView because the list views are new, while the
        // data lists are reused.
        CallLogListAdapter callLogListAdapter = new CallLogListAdapter(getActivity(), callLogs, new ArrayList());
        callLogListAdapter.setSupportData(supportData);
        callLogListView.setAdapter(callLogListAdapter);

        CallLogActionListAdapter callLogActionListAdapter = new CallLogActionListAdapter(getActivity(), actionPrefixes);
        actionListView.setAdapter(callLogActionListAdapter);
        actionListView.setOnItemClickListener(new CallLogDetailFragment$onActionListItemClickListener(this));

        // Special numbers hide the action list and its label, so no call, SMS or prefix action is
        // offered for them.
        if (CallLogData.isSpecialNumber(phoneNumber)) {
            actionListView.setVisibility(View.GONE);
            actionLabel.setVisibility(View.GONE);
        }
    }

    // The contact editor is opened on the next onCreateView, after the selection list has closed
    @Override
    public void onContactSelected(ContactListData data) {
        contactPending = true;
        selectedContactId = data.getContactId();
    }
}
