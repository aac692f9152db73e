/*
 * Shows contact email addresses as a grouped list with a side index bar for picking recipients, in
 * one of two modes chosen by the factory methods. onCreateView injects the views and calls
 * bindAdapter, which starts GetData while addressList is null and, when GetData calls it again
 * with the list filled, attaches an AddressListAdapter and builds the index bar. In CheckSelect
 * mode Save hands the adapter's entries to the target fragment's listener; in ToCcBccSelect mode
 * Send opens a group mail from the to, cc and bcc flags. The instance is retained, so a loaded
 * list survives configuration changes.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.brimevikLibv4.ui.Fragment.ProgressDialogFragment;
import com.brimevik.qcontact.Adapter.AddressListAdapter;
import com.brimevik.qcontact.Adapter.AddressListAdapter$ViewMode;
import com.brimevik.qcontact.Data.AddressData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.AddressListSelectedListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;

import java.util.ArrayList;
import java.util.List;

public class AddressListFragment extends BaseFragment {
    public ListView listView;
    View scrollIndexBar;
    LinearLayout indexView;

    /**
     * Set only when the target fragment implements AddressListSelectedListener; if null, Save
     * still closes the screen without reporting.
     */
    AddressListSelectedListener listener;

    private AddressListFragment$AddressSelectType selectType;
    /**
     * -1 builds the list from contacts; it is restored from saved state together with the mode.
     */
    int dataId = -1;

    /**
     * Null until GetData fills it, and a null list makes bindAdapter start a load; entries whose
     * address is "Header" are section headers.
     */
    public List addressList;

    public int scrollPosition = -1;
    public String filterText = "";
    public boolean multiSelect = false;

    /**
     * Emails to pre-check when the list is built from contacts, matched with contains against each
     * address string.
     */
    public List selectedEmails = new ArrayList();

    public ProgressDialogFragment progressDialog;
    /**
     * Set by GetData.onPreExecute; onResume clears a leftover progress dialog only while this is
     * false.
     */
    public boolean loading = false;

    public static AddressListFragment createCheckSelect(Fragment parent, List selectedEmails) {
        AddressListFragment result = new AddressListFragment();

        result.selectedEmails = selectedEmails;
        // The parent becomes the target fragment, which onCreateView checks for the listener.
        result.setTargetFragment(parent, 0);
        result.selectType = AddressListFragment$AddressSelectType.CheckSelect;

        Bundle args = new Bundle();
        result.setArguments(args);

        return result;
    }

    public static AddressListFragment createToCcBccSelect(Fragment parent, int dataId) {
        AddressListFragment result = new AddressListFragment();

        result.setTargetFragment(parent, 0);

        result.selectType = AddressListFragment$AddressSelectType.ToCcBccSelect;
        // Any dataId is stored; a negative one still makes GetData build from contacts instead of
        // loading by id.
        result.dataId = dataId;

        result.selectedEmails = new ArrayList();

        Bundle args = new Bundle();
        result.setArguments(args);

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frg_address_list, null);

        if (this.getTargetFragment() != null && this.getTargetFragment() instanceof AddressListSelectedListener) {
            this.listener = (AddressListSelectedListener) this.getTargetFragment();
        }

        applyTransparentBackground(rootView);
        setHasOptionsMenu(true);
        // Injection must come before any use of the view fields; a missing view throws
        // IllegalStateException here.
        ButterKnife.inject(this, rootView);

        // The index bar stays hidden unless buildIndexBar shows it, which needs the index-bar
        // preference on and a loaded list.
        scrollIndexBar.setVisibility(View.GONE);

        // On first creation this starts the load; when a retained instance rebuilds its view,
        // addressList is already set and the adapter binds at once.
        this.bindAdapter();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the mode and the data id come back from saved state. selectedEmails and addressList
        // are not saved by onSaveInstanceState.
        if (savedInstanceState != null) {
            selectType = AddressListFragment$AddressSelectType.fromValue(savedInstanceState.getInt("type"));
            dataId = savedInstanceState.getInt("id");
        }

        // Retaining keeps selectedEmails and addressList across configuration changes even though
        // onSaveInstanceState does not store them.
        setRetainInstance(true);
        this.setTitleRes(R.string.titleAddressSelect);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("type", selectType.value);
        outState.putInt("id", dataId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu so that only this mode's single action is shown.
        menu.clear();

        if (selectType == AddressListFragment$AddressSelectType.CheckSelect) {
            menu.add(getString(R.string.mnu_save)).setIcon(Skin.getSkinDrawable(getActivity().getApplicationContext(), "IC_SAVE"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        } else if (selectType == AddressListFragment$AddressSelectType.ToCcBccSelect) {
            menu.add(getString(R.string.mnu_send)).setIcon(Skin.getSkinDrawable(getActivity().getApplicationContext(), "IC_SEND"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by title text rather than id, so the Save and Send strings must
        // differ.
        if (item.getTitle().equals(getString(R.string.mnu_save))) {
            saveSelection();
        } else if (item.getTitle().equals(getString(R.string.mnu_send))) {
            sendAddresses();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // While no load has been started, a dialog still tagged "progress" in the fragment manager
        // is dismissed so it cannot stay on screen.
        if (!this.loading) {
            DialogFragment existingProgress = (DialogFragment) getFragmentManager().findFragmentByTag("progress");
            if (existingProgress != null) {
                existingProgress.dismiss();
            }
        }
    }

    /**
     * The three flags are checked independently, so one entry can land in more than one of the to,
     * cc and bcc lists.
     */
    private void sendAddresses(){
        List addresslist = ((AddressListAdapter)this.listView.getAdapter()).getAddresses();

        List tos = new ArrayList();
        List bccs = new ArrayList();
        List ccs = new ArrayList();

        for (Object obj : addresslist) {
            AddressData addr = (AddressData) obj;

            if (addr.isTo()) {
                tos.add(addr);
            }
            if (addr.isCc()) {
                ccs.add(addr);
            }
            if (addr.isBcc()) {
                bccs.add(addr);
            }
        }

        // At least one recipient is needed; with none a toast is shown and the screen stays open.
        if (tos.size() > 0 || ccs.size() > 0|| bccs.size() > 0) {
            IntentUtility.sendGroupMail(getActivity().getApplicationContext(), tos, ccs, bccs);
            this.popBackStack();
        } else {
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.mesAddressNoSelection),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs twice on a fresh instance: first with addressList null to start GetData, then from
     * GetData.onDataLoaded to attach the adapter.
     */
    final void bindAdapter() {
        Context ctx = getActivity().getApplicationContext();

        if (PreferenceUtility.getPreferenceBoolean(getActivity(), getString(R.string.keyPrefLayoutExtensionHeaderBarTransparent), false)){
            scrollIndexBar.setBackgroundColor(getResources().getColor(R.color.Transparent));
        }

        if (addressList == null) {
            AddressListFragment$GetData getData = new AddressListFragment$GetData(this, ctx);
            getData.execute();
        } else {
            // Only CheckSelect gets the click listener that toggles checks; TypeChecked mode sets
            // no item listener here.
            if (selectType == AddressListFragment$AddressSelectType.CheckSelect) {
                listView.setAdapter(new AddressListAdapter(getActivity(), AddressListAdapter$ViewMode.Checked, addressList));
                listView.setOnItemClickListener(new AddressListFragment$onItemClickListener(this));
            } else {
                listView.setAdapter(new AddressListAdapter(getActivity(), AddressListAdapter$ViewMode.TypeChecked, addressList));
            }

            // The index-bar preference defaults to on; when it is off, the bar stays hidden and
            // the list is not scrolled to the top.
            if (PreferenceUtility.getPreferenceBoolean(ctx, getString(R.string.keyPrefContactListIndexBarVisible), true)) {

                buildIndexBar(addressList);

                if (addressList.size() > 0) {
                    scrollToPosition(listView, 0);
                }

            }
        }
    }

    /**
     * Puts the row at the top edge with no offset on newer platform versions and falls back to
     * setSelection on older ones.
     */
    void scrollToPosition(ListView lv, int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            lv.setSelectionFromTop(position, 0);
        } else {
            lv.setSelection(position);
        }
    }

    // Inserts index headers and orders the entries: other index letters first, then A to Z, then entries without a reading.
    List sortAndGroup(List addresses) {
        List latinItems = new ArrayList();
        List othersItems = new ArrayList();
        List dummyYomiItems = new ArrayList();
        // pre holds the previous entry's initial, so a header is added only when the initial
        // changes, and the input must already be ordered by reading to get one header per letter.
        // For initials B, A, B the Latin group becomes header B, B, header A, A, header B, B.
        String pre = "";

        for (Object obj : addresses) {
            AddressData item = (AddressData) obj;
            String index = StringUtility.getInitial(item.getRuby(), false);

            if (StringUtility.isEmpty(index)) {
                // Entries without an initial share one "#" header, added before the first of them.
                if (dummyYomiItems.size() <= 0) {
                    dummyYomiItems.add(new AddressData("#", 0, "Header"));
                }
                dummyYomiItems.add(item);
            } else if (index.charAt(0) >= 'A' && index.charAt(0) <= 'Z') {
                if (!StringUtility.isEqual(index, pre)) {
                    latinItems.add(new AddressData(index, 0, "Header"));
                }
                latinItems.add(item);
            } else {
                if (!StringUtility.isEqual(index, pre)) {
                    othersItems.add(new AddressData(index, 0, "Header"));
                }
                othersItems.add(item);
            }

            // pre is updated for every entry, so with initials C, none, C the second C gets its
            // own header.
            pre = index;
        }

        List result = new ArrayList();
        result.addAll(othersItems);
        result.addAll(latinItems);
        result.addAll(dummyYomiItems);
        return result;
    }

    private void buildIndexBar(List addresses) {
        List targets = new ArrayList();
        int i = 0;

        LayoutInflater lf = getActivity().getLayoutInflater();

        for (Object obj : addresses) {
            AddressData item = (AddressData) obj;

            if (StringUtility.isEqual("Header", item.getAddress())) {
                // The tag string is the header's position in the same list the adapter shows; a
                // header at position 7 stores "7", which onSideBarClick parses back.
                targets.add(new KeyMap(item.getTitle(), StringUtility.toSafeString(i)));
            }

            i++;
        }

        // Removing the old buttons keeps a rebind from doubling the bar.
        if (indexView != null)
            indexView.removeAllViews();

        FrameLayout fl;
        for (Object obj : targets) {
            KeyMap item = (KeyMap) obj;
            fl = (FrameLayout) lf.inflate(R.layout.cview_indexbar_item, null);
            fl.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1));
            ((TextView) fl.findViewById(R.id.IndexBarText)).setText(item.getName());
            ((ImageView) fl.findViewById(R.id.IndexBarBackground)).setImageResource(ScreenThemeUtility.getIndexButtonDrawable(getActivity()));
            fl.setTag(item);
            fl.setOnClickListener(new AddressListFragment$onSideBarClick(this));

            indexView.addView(fl);
        }

        // The bar is shown even when no headers were found, leaving it empty.
        indexView.setVisibility(View.VISIBLE);

        scrollIndexBar.setVisibility(View.VISIBLE);
    }

    private void saveSelection() {
        List addresses = ((AddressListAdapter) listView.getAdapter()).getAddresses();

        boolean selected = false;
        for (Object ob : addresses) {
            AddressData mail = (AddressData) ob;
            if (!selected){
                selected = mail.isBcc() || mail.isTo() || mail.isCc() || mail.isChecked();
            }
        }

        if (selected) {
            if (listener != null) {
                // The whole entry list goes to the listener, selected or not, so the listener must
                // read the flags itself.
                listener.onAddressListSelected(addresses);
            }
            this.popBackStack();
        } else {
            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.mesAddressNoSelection),Toast.LENGTH_SHORT).show();
        }
    }
}
