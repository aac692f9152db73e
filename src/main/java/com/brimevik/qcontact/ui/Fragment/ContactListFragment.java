/*
 * Shows contacts in a grid, drawn from one of four sources that a factory chooses: starred
 * contacts, a group of an account, contacts with the initial firstRuby, or a widget's cached list.
 * refresh starts a loader, either an AsyncTask or, for widgets, a direct call, and the loader ends
 * in displayContacts. displayContacts builds the adapter once through addHeaders and then the side
 * index through buildIndexBar. reload, setGroup and setFirstRuby clear the adapter so the next
 * refresh queries again. Deletes and calls go through dialog results that onActivityResult sorts
 * by request codes 1 and 2.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment;
import com.brimevik.brimevikLibv4.ui.Fragment.ProgressDialogFragment;
import com.brimevik.qcontact.Activity.ContactListActivity;
import com.brimevik.qcontact.Activity.MainActivity;
import com.brimevik.qcontact.Adapter.ContactListAdapter;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.AccountData;
import com.brimevik.qcontact.Data.ContactData;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Data.WidgetData;
import com.brimevik.qcontact.Data.WidgetGroupCashData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.Utility.TextUtility;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class ContactListFragment extends BaseFragment {

    /**
     * These view fields are set by ButterKnife.inject in onCreateView. Only gridView is required,
     * so the others are null when the inflated layout lacks them.
     */
    LinearLayout indexView;
    ProgressBar progressBar;
    View indexScrollView;
    TextView titleText;
    GridView gridView;
    public int selectedIndex = -1;
    public String filterText = "";
    public boolean loaded = false;
    /**
     * Null means the list must be queried again. The loaders start a search only while it is null,
     * and displayContacts builds it only once.
     */
    private ContactListAdapter adapter = null;
    /**
     * Every factory sets this, and onSaveInstanceState reads its code, so it must never be null when state
     * is saved.
     */
    private ContactListFragment$SearchType searchType;
    private String accountName;
    private String accountType;
    private String groupName;
    private String firstRuby;
    /**
     * runMode decides the layout, the column count, whether headers are shown, and the menu.
     * newWidgetInstance forces GroupWidget.
     */
    Global.SelectRunMode runMode = Global.SelectRunMode.Normal;
    /**
     * widgetData and widgetContacts are set only by newWidgetInstance. onCreateView, refresh and
     * displayContacts read widgetData whenever runMode is GroupWidget.
     */
    private WidgetData widgetData;
    private List widgetContacts;

    // Restores the search state written by onSaveInstanceState
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            accountName = savedInstanceState.getString("acName");
            //noinspection SpellCheckingInspection
            accountType = savedInstanceState.getString("acType");
            groupName = savedInstanceState.getString("groupName");
            firstRuby = savedInstanceState.getString("firstRuby");
            accountName = savedInstanceState.getString("acName");
            searchType = ContactListFragment$SearchType.fromCode(savedInstanceState.getInt("searchType"));
            // fromCode turns any stored code other than 0 into akstn.
            groupingMode = ContactListFragment$GroupingMode.fromCode(savedInstanceState.getInt("groupingType"));
        }
        // A retained instance keeps fields such as runMode, widgetData, widgetContacts and adapter
        // across configuration changes. onSaveInstanceState does not write those fields.
        setRetainInstance(true);
        setTitle2("");
    }

    // Dismisses a leftover progress dialog when no deletion is running
    @Override
    public void onResume() {
        super.onResume();
        if (!deleting) {
            // "progress" is the tag DeleteDatas.onPreExecute gives its dialog.
            DialogFragment target = (DialogFragment) getFragmentManager().findFragmentByTag("progress");
            if (target != null) {
                target.dismiss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putString("acName", accountName);
        outState.putString("acType", accountType);
        outState.putString("groupName", groupName);
        outState.putString("firstRuby", firstRuby);
        outState.putInt("searchType", searchType.code);
        // groupingMode is written as its code and turned back into a mode by fromCode in onCreate.
        outState.putInt("groupingType", groupingMode.code);
        super.onSaveInstanceState(outState);
    }

    /**
     * The search state goes into fields, not into the arguments bundle; only onSaveInstanceState carries it
     * across recreation.
     */
    public static ContactListFragment newStarInstance(Global.SelectRunMode runMode) {
        ContactListFragment f = new ContactListFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        f.searchType = ContactListFragment$SearchType.Star;
        f.runMode = runMode;
        f.selectedIndex = -1;
        return f;
    }

    /**
     * Only this factory sets widgetData, widgetContacts and the GroupWidget run mode. Later code
     * reads widgetData whenever runMode is GroupWidget, so both values have to be non-null here.
     */
    public static ContactListFragment newWidgetInstance(WidgetData widgetData,
                                                        List widgetContacts) {
        ContactListFragment f = new ContactListFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        f.searchType = ContactListFragment$SearchType.Widget;
        f.selectedIndex = -1;
        f.widgetContacts = widgetContacts;
        f.widgetData = widgetData;
        f.runMode = Global.SelectRunMode.GroupWidget;
        return f;
    }

    public static ContactListFragment newGroupInstance(Global.SelectRunMode runMode, String acName,
                                                       String acType, String groupName) {
        ContactListFragment f = new ContactListFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        f.searchType = ContactListFragment$SearchType.Group;
        f.accountName = acName;
        f.accountType = acType;
        f.groupName = groupName;
        f.runMode = runMode;
        f.selectedIndex = -1;
        return f;
    }

    /**
     * Unlike the other factories, this one sets groupingMode to aiueo, so initials come from
     * getInitial rather than getRowInitial. It leaves selectedIndex at its field default of -1.
     */
    public static ContactListFragment newRubyInstance(Global.SelectRunMode runMode,
                                                      String firstRuby) {
        ContactListFragment f = new ContactListFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        f.searchType = ContactListFragment$SearchType.Ruby;
        f.runMode = runMode;
        f.groupingMode = ContactListFragment$GroupingMode.aiueo;
        f.firstRuby = firstRuby;
        return f;
    }

    /**
     * Switches an existing view to a group search. It clears the adapter so refresh queries again,
     * and shows the progress bar until displayContacts hides it. onCreateView must already have
     * run, because this method uses the injected views directly.
     */
    public void setGroup(String acName, String acType, String groupName) {
        adapter = null;
        accountName = acName;
        accountType = acType;
        this.groupName = groupName;
        searchType = ContactListFragment$SearchType.Group;
        selectedIndex = -1;
        progressBar.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        indexScrollView.setVisibility(View.GONE);
        refresh();
    }

    /**
     * DeleteDatas calls this after a deletion. The current search is kept, but the adapter is
     * dropped, so the same source is queried again.
     */
    public void reload() {
        selectedIndex = -1;
        progressBar.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        indexScrollView.setVisibility(View.GONE);
        adapter = null;
        refresh();
    }

    /**
     * Works like setGroup, but switches to the initial search for the given firstRuby.
     */
    public void setFirstRuby(String firstRuby) {
        adapter = null;
        this.firstRuby = firstRuby;
        searchType = ContactListFragment$SearchType.Ruby;
        selectedIndex = -1;
        progressBar.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        indexScrollView.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This compares exact class names, so a subclass of either activity gets no items from
        // this method. The item titles added here are matched by text in onOptionsItemSelected.
        if (getActivity() != null && getActivity().getClass().getName().equals(MainActivity.class.getName())) {
            menu.add(getString(R.string.mnu_groupmail)).setIcon(
                    Skin.getSkinDrawable(getActivity(), "IC_GROUP_MAIL"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            menu.add(getString(R.string.mnu_contactAdd)).setIcon(
                    Skin.getSkinDrawable(getActivity(), "IC_CONTACT_ADD"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            menu.add(getString(R.string.mnu_settings)).setIcon(Skin.getSkinDrawable(getActivity(), "IC_SETTINGS"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        } else {
            if (getActivity() != null && getActivity().getClass().getName().equals(ContactListActivity.class.getName())) {
                menu.add(getString(R.string.mnu_ringtone)).setIcon(
                        Skin.getSkinDrawable(getActivity(), "IC_RINGTONE"));
                MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        // In GroupWidget mode the widget layout supplies titleText. Its colour and the background
        // both come from the widget's colour number.
        if (runMode == Global.SelectRunMode.GroupWidget) {
            view = inflater.inflate(R.layout.frg_groupwidget_contact_list, null);
            ButterKnife.inject(this, view);
            titleText.setTextColor(TextUtility.getWidgetTextColor(getActivity().getApplicationContext(),
                    widgetData.getColorNo()));
            view.setBackgroundResource(ScreenThemeUtility.getBackgroundDrawable(
                    getActivity().getApplicationContext(), widgetData.getColorNo()));
        } else {
            view = inflater.inflate(R.layout.frg_contact_list, null);
            ButterKnife.inject(this, view);
            applyTransparentBackground(view);
        }
        // The injector does not require indexScrollView, so it may be null. It stays hidden until
        // buildIndexBar shows it.
        if (indexScrollView != null) {
            indexScrollView.setVisibility(View.GONE);
        }
        setHasOptionsMenu(true);
        // refresh needs the injected gridView, so it has to run after inject.
        refresh();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().equals(getString(R.string.mnu_ringtone))) {
            // The loop keeps the last row that is not a header. That contact's current ringtone,
            // or an empty string if the contact cannot be read, becomes the picker's starting
            // value.
            if (adapter != null && adapter.getCount() > 1) {
                ContactListData target = null;
                for (ContactListData data : (List<ContactListData>) adapter.getDataList()) {
                    if (!StringUtility.isEqual("Header", data.getLookupKey())) {
                        target = data;
                    }
                }
                if (target != null) {
                    ContactData c;
                    c = ContactData.getContactLite(getActivity().getApplicationContext(),
                            target.getContactId());
                    String currentRingtone = "";
                    if (c != null) {
                        currentRingtone = c.getRingtone();
                    }
                    IntentUtility.pickRingtone(getActivity(), currentRingtone);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Defaults to akstn. onCreate restores it from the bundle, and newRubyInstance sets it to
     * aiueo.
     */
    private ContactListFragment$GroupingMode groupingMode = ContactListFragment$GroupingMode.akstn;
    /**
     * deleting and progressDialog are shared with DeleteDatas. deleting is true between
     * onPreExecute and onDeleteFinished, and onResume reads it.
     */
    boolean deleting = false;
    ProgressDialogFragment progressDialog;

    /**
     * Request code 1 routes the dialog result to the delete branch of onActivityResult.
     */
    void showDeleteConfirm(List<ContactListData> items) {
        AlertDialogFragment dialog;
        dialog = AlertDialogFragment.newInstance(this, 1, R.drawable.icon,
                getString(R.string.dlgDeleteTitle), getString(R.string.dlgDeleteSummary));
        // ids and names stay index-aligned because DeleteDatas reads names.get(i) for ids.get(i).
        // The lookup key is what gets sent as the name.
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (ContactListData data : items) {
            // The contact id is cast to int so it fits the Integer list that the bundle carries.
            ids.add((int) data.getContactId());
            names.add(data.getLookupKey());
        }
        Bundle args = dialog.getArguments();
        // onActivityResult reads these two keys back under request code 1 before it starts
        // DeleteDatas.
        args.putStringArrayList("param_text_array", names);
        args.putIntegerArrayList("param_int_array", ids);
        dialog.setArguments(args);
        dialog.show(getActivity().getSupportFragmentManager(), "confirm");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadContactsParallel() {
        if (adapter == null) {
            if (searchType != null) {
                switch (searchType) {
                    case Star:
                        new ContactListFragment$SearchStar(this, getActivity().getApplicationContext()).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        break;

                    case Group:
                        new ContactListFragment$SearchGroup(this, getActivity().getApplicationContext(), accountName, accountType,
                                groupName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new Void[0]);
                        break;

                    case Ruby:
                        new ContactListFragment$SearchName(this, getActivity().getApplicationContext(), firstRuby)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        break;

                    // The widget list needs no background query. It is converted on the calling
                    // thread, so the adapter exists by the time this returns.
                    case Widget:
                        displayContacts(WidgetGroupCashData.toContactList(getActivity().getApplicationContext(),
                                widgetContacts));
                        break;

                }
            }
        } else {
            // With an adapter present, its own rows are shown again. displayContacts then reuses
            // the adapter without adding headers a second time.
            displayContacts(adapter.getDataList());
        }
    }


    /**
     * Same dispatch as loadContactsParallel, but it uses plain execute for API levels that lack
     * executeOnExecutor.
     */
    private void loadContacts() {
        if (adapter == null) {
            if (searchType != null) {
                switch (searchType) {
                    case Star:
                        new ContactListFragment$SearchStar(this, getActivity().getApplicationContext()).execute(new Void[0]);
                        break;

                    case Group:
                        new ContactListFragment$SearchGroup(this, getActivity().getApplicationContext(), accountName, accountType,
                                groupName).execute(new Void[0]);
                        break;

                    case Ruby:
                        new ContactListFragment$SearchName(this, getActivity().getApplicationContext(), firstRuby).execute(
                                new Void[0]);
                        break;

                    case Widget:
                        displayContacts(WidgetGroupCashData.toContactList(getActivity().getApplicationContext(),
                                widgetContacts));
                        break;

                }
            }
        } else {
            displayContacts(adapter.getDataList());
        }
    }

    private void refresh() {
        // From HONEYCOMB_MR2 on, the parallel loader is used; older versions use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            loadContactsParallel();
        } else {
            loadContacts();
        }
        // Multi-select deletion is offered only for group and initial lists. Star and widget lists
        // get item clicks only.
        if (searchType != null
                && (searchType == ContactListFragment$SearchType.Group
                || searchType == ContactListFragment$SearchType.Ruby)) {
            // Modal multi-choice needs API 11. Older devices fall back to long-press deletion of a
            // single row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
                gridView.setMultiChoiceModeListener(new ContactListFragment$onGridViewMultiChoiceModeListener(this));
            } else {
                gridView.setOnItemLongClickListener(new ContactListFragment$onItemLongClickListener(this));
            }
        }
        gridView.setOnItemClickListener(new ContactListFragment$onItemClickListener(this));
        // A fragment made by newWidgetInstance uses the Widget branch above, which builds the
        // adapter synchronously, so adapter is set when this line runs.
        if (runMode == Global.SelectRunMode.GroupWidget) {
            adapter.setTextColor(getActivity().getApplicationContext(), widgetData.getStyleNo());
        } else {
            // The transparent header bar preference applies only outside widget mode.
            if (PreferenceUtility.getPreferenceBoolean(getActivity(),
                    getString(R.string.keyPrefLayoutExtensionHeaderBarTransparent), false)) {
                indexScrollView.setBackgroundColor(getResources().getColor(R.color.Transparent));
            }
        }
    }

    /**
     * Called on the main thread by the search tasks and directly by the loaders. It does nothing
     * once the fragment has no activity. searchType must be set, because the switch reads it.
     */
    public void displayContacts(List list) {
        if (getActivity() != null) {
            switch (searchType) {
                case Star:
                    setTitleRes(R.string.titleStar);
                    break;

                case Group:
                    setTitle2(groupName);
                    break;

                case Ruby:
                    setTitle2(firstRuby);
                    break;

                case Widget:
                    titleText.setText(widgetData.getName());
                    break;

            }
            updateTitle();
            Context con = getActivity().getApplicationContext();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            gridView.setVisibility(View.VISIBLE);
            // The column count is 1 plus the list type preference, so a stored "2" gives 3
            // columns. The widget type preference replaces that value in GroupWidget mode, and
            // Dialer mode always uses 1.
            int gridType = NumberUtility.toInt(PreferenceUtility.getPreference(con,
                    getString(R.string.keyPrefContactListType), "0"));
            int numColumns = 1 + gridType;
            if (runMode == Global.SelectRunMode.GroupWidget) {
                int widgetGridType = NumberUtility.toInt(PreferenceUtility.getPreference(con,
                        getString(R.string.keyPrefContactListWidgetType), "0"));
                numColumns = 1 + widgetGridType;
            }
            if (runMode == Global.SelectRunMode.Dialer) {
                numColumns = 1;
            }
            gridView.setNumColumns(numColumns);
            List dataLists;
            // The adapter is built once from the list with headers added. Later calls pass the
            // adapter's own data list, which already holds the headers, straight through.
            if (adapter == null) {
                dataLists = addHeaders(list);
                adapter = new ContactListAdapter(getActivity(), dataLists, numColumns, runMode,
                        new ContactListFragment$onQuickButtonClickListener(this));
            } else {
                dataLists = list;
            }
            gridView.setAdapter(adapter);
            boolean indexBarEnabled = PreferenceUtility.getPreferenceBoolean(con,
                    getString(R.string.keyPrefContactListIndexBarVisible), true);
            // The index bar is skipped in widget mode, for starred lists, and when its preference
            // is off.
            if (indexBarEnabled && runMode != Global.SelectRunMode.GroupWidget
                    && searchType != ContactListFragment$SearchType.Star) {
                buildIndexBar(dataLists);
            }
        }
    }

    /**
     * onSideBarClick calls this with the position stored in the index entry's KeyMap.
     */
    void setGridSelection(GridView gridView, int pos) {
        gridView.setSelection(pos);
    }

    public void setRingtone(Uri pickedUri) {
        if (getActivity() != null) {
            Context con = getActivity().getApplicationContext();
            // Master sync is off while ringtones are written. It is turned back on only if
            // disableMasterSync reported that it had turned sync off.
            boolean enabled = AccountData.disableMasterSync();
            if (adapter != null) {
                List<ContactListData> values = new ArrayList<ContactListData>();
                // Header rows, with lookup key "Header", are excluded, so only real contacts get
                // the ringtone.
                for (ContactListData data : (List<ContactListData>) adapter.getDataList()) {
                    if (!StringUtility.isEqual("Header", data.getLookupKey())) {
                        values.add(data);
                    }
                }
                int setItems = ContactListData.setRingtone(con, values, pickedUri);
                if (enabled) {
                    AccountData.enableMasterSync();
                }
                // The toast follows the count set. Zero or less shows an error, all rows set shows
                // success, and a partial result shows nothing. For example, 3 of 5 contacts set
                // gives no toast.
                if (setItems <= 0) {
                    Toast.makeText(con, getString(R.string.mesRingtoneSettingsError),
                            Toast.LENGTH_SHORT).show();
                } else if (setItems >= values.size()) {
                    Toast.makeText(con, getString(R.string.mesRingtoneSettingsSuccess),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                if (enabled) {
                    AccountData.enableMasterSync();
                }
                Toast.makeText(con, getString(R.string.mesRingtoneSettingsError), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    // Orders contacts as other initials, then A-W, then no initial, inserting header rows when enabled
    private List addHeaders(List<ContactListData> items) {
        List<ContactListData> ahL = new ArrayList<ContactListData>();
        List<ContactListData> ohL = new ArrayList<ContactListData>();
        List<ContactListData> otherList = new ArrayList<ContactListData>();
        String currentKey = "";
        String sortedKey = "";
        List<ContactListData> ret = new ArrayList<ContactListData>();
        Context con = getActivity().getApplicationContext();
        boolean showHeader = PreferenceUtility.getPreferenceBoolean(con,
                getString(R.string.keyPrefContactListHeaderText), true);
        // In these modes, and in GroupWidget mode below, headers are turned off for grids wider
        // than one column. A list type preference of "1" gives 2 columns and therefore no headers.
        if (runMode == Global.SelectRunMode.AddPhoneNumber
                || runMode == Global.SelectRunMode.ContactPick
                || runMode == Global.SelectRunMode.MushRoom
                || runMode == Global.SelectRunMode.Normal
                || runMode == Global.SelectRunMode.WidgetSelect) {
            int gridType = NumberUtility.toInt(PreferenceUtility.getPreference(con,
                    getString(R.string.keyPrefContactListType), "0"));
            int numColumns = 1 + gridType;
            if (numColumns > 1) {
                showHeader = false;
            }
        }
        // Dialer mode always shows one column, so it takes the header preference as stored.
        if (runMode == Global.SelectRunMode.Dialer) {
            showHeader = PreferenceUtility.getPreferenceBoolean(con,
                    getString(R.string.keyPrefContactListHeaderText), true);
        }
        if (runMode == Global.SelectRunMode.GroupWidget) {
            int widgetGridType = NumberUtility.toInt(PreferenceUtility.getPreference(con,
                    getString(R.string.keyPrefContactListWidgetType), "0"));
            int numColumns = 1 + widgetGridType;
            if (numColumns > 1) {
                showHeader = false;
            }
        }
        for (ContactListData data : items) {
            // akstn takes the row initial through getRowInitial, and aiueo takes the plain initial
            // through getInitial. Any other mode gives an empty key, which puts every row in the
            // no-initial bucket.
            if (groupingMode == ContactListFragment$GroupingMode.akstn) {
                sortedKey = StringUtility.getRowInitial(data.getSortedName(con), false);
            } else {
                if (groupingMode == ContactListFragment$GroupingMode.aiueo) {
                    sortedKey = StringUtility.getInitial(data.getSortedName(con), false);
                } else {
                    sortedKey = "";
                }
            }
            String firstChar = sortedKey;
            if (StringUtility.isEmpty(firstChar)) {
                // A single "#" header is added before the first row with no initial, however many
                // such rows follow.
                if (ohL.size() <= 0) {
                    if (showHeader) {
                        ohL.add(new ContactListData(con, "Header", 0, 0, null, null, "#", null,
                                null, "#", "", "#", null));
                    }
                }
                ohL.add(data);
            } else {
                if (firstChar.charAt(0) >= 'A' && firstChar.charAt(0) <= 'Z') {
                    // currentKey is the key of the previous item from any bucket, so a header is
                    // inserted whenever the initial changes from the item before. There is one
                    // header per initial only when the items arrive ordered by their sorted name.
                    if (!StringUtility.isEqual(firstChar, currentKey)) {
                        if (showHeader) {
                            // Header rows carry the lookup key "Header". Item clicks, ringtone
                            // setting and multi-select all test that key to skip them.
                            ahL.add(new ContactListData(con, "Header", 0, 0, null, null, firstChar,
                                    null, null, firstChar, "", firstChar, null));
                        }
                    }
                    ahL.add(data);
                } else {
                    if (!StringUtility.isEqual(firstChar, currentKey)) {
                        if (showHeader) {
                            otherList.add(new ContactListData(con, "Header", 0, 0, null, null,
                                    firstChar, null, null, firstChar, "", firstChar, null));
                        }
                    }
                    otherList.add(data);
                }
            }
            currentKey = sortedKey;
        }
        // Final order: other initials, then A to Z, then rows with no initial.
        ret.addAll(otherList);
        ret.addAll(ahL);
        ret.addAll(ohL);
        return ret;
    }

    // Fills the side index bar with one entry per initial, tagged with its list position
    private void buildIndexBar(List<ContactListData> items) {
        List<KeyMap> indexKeys = new ArrayList<KeyMap>();
        Context con = getActivity().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(con);
        // position counts every row, including headers, so it matches the grid position that
        // setSelection expects.
        int position = 0;
        String previousKey = "";
        for (ContactListData data : items) {
            String key;
            if (groupingMode == ContactListFragment$GroupingMode.akstn) {
                key = StringUtility.getRowInitial(data.getSortedName(con), false);
            } else if (groupingMode == ContactListFragment$GroupingMode.aiueo) {
                key = StringUtility.getInitial(data.getSortedName(con), false);
            } else {
                key = "";
            }
            // An entry is added only when the key changes. For keys A, A, B, empty, the entries
            // are A at 0, B at 2 and # at 3. An empty key on the very first row matches the
            // starting previousKey, so that row adds no entry.
            if (!StringUtility.isEqual(previousKey, key)) {
                if (StringUtility.isEmpty(key)) {
                    key = "#";
                }
                indexKeys.add(new KeyMap(key, position));
            }
            // "#" is turned back into an empty string so that following rows with no initial
            // compare equal and add no further entry.
            if (StringUtility.isEqual("#", key)) {
                key = "";
            }
            position++;
            previousKey = key;
        }
        if (indexView != null) {
            indexView.removeAllViews();
        }
        for (KeyMap map : indexKeys) {
            FrameLayout item = (FrameLayout) inflater.inflate(R.layout.cview_indexbar_item, null);
            // A weight of 1.0 gives every entry an equal share of the bar's length.
            item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            ((TextView) item.findViewById(R.id.IndexBarText)).setText(map.getName());
            ((ImageView) item.findViewById(R.id.IndexBarBackground))
                    .setImageResource(ScreenThemeUtility.getIndexButtonDrawable(getActivity()));
            // onSideBarClick reads this KeyMap to find the row to jump to.
            item.setTag(map);
            item.setOnClickListener(new ContactListFragment$onSideBarClick(this));
            indexView.addView(item);
        }
        indexScrollView.setVisibility(View.VISIBLE);
        indexView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 comes from showDeleteConfirm and carries the two delete arrays. Code
            // 2 comes from the quick-call confirm dialog and carries the number under param_text.
            if (requestCode == 1) {
                if (data.getExtras().containsKey("param_int_array")
                        && data.getExtras().containsKey("param_text_array")) {
                    Context con = getActivity().getApplicationContext();
                    ContactListFragment$DeleteDatas deleteDatas = new ContactListFragment$DeleteDatas(this, con,
                            data.getExtras().getIntegerArrayList("param_int_array"),
                            data.getExtras().getStringArrayList("param_text_array"));
                    // DeleteDatas takes its ids and names from the dialog result extras.
                    deleteDatas.execute();
                }
            } else if (requestCode == 2) {
                if (data.getExtras().containsKey("param_text")) {
                    IntentUtility.callNumber(getActivity(), data.getExtras().getString("param_text"));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
