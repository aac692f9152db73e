/*
 * Shows call log entries as an expandable list that grows one page at a time as the user scrolls
 * to its bottom. setupViews builds or reuses the adapter, wires the click, choice and filter
 * listeners, and starts a LoadCalllLogData task. That task queries the page after lastId on a
 * background thread and, in showResult, appends it to the adapter and moves lastId forward. The
 * fields reachedEnd, loading and adapter are shared between the fragment and its tasks and decide
 * whether a new load starts and whether a finished one is kept. Filter changes, refresh and
 * deletions reset that cursor, and deletion and calling pass through confirmation dialogs whose
 * results arrive in onActivityResult.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment;
import com.brimevik.qcontact.Activity.MainActivity;
import com.brimevik.qcontact.Adapter.CallLogListAdapter;
import com.brimevik.qcontact.Base.Global.CallLogFilterType;
import com.brimevik.qcontact.Components.BaseExpandableListView;
import com.brimevik.qcontact.Data.CallLogData;
import com.brimevik.qcontact.Data.CallLogSupportData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.ExpandButtonClickListener;
import com.brimevik.qcontact.Listener.QuickCallClickListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.IntentUtility;
import com.brimevik.qcontact.Utility.LogUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Paged, expandable list of call log entries with an optional filter bar and
 * confirm-before-delete. The request codes 1, 2 and 3 given to AlertDialogFragment.newInstance
 * here are the same codes onActivityResult branches on, so they must change together.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CallLogListFragment extends BaseFragment
{
    @InjectView(R.id.FrgCallLogListView)
    BaseExpandableListView mListView;

    @InjectView(R.id.FrgCallLogFilterBar)
    View mFilterView;

    @InjectView(R.id.FrgCallLogBtnAll)
    ImageButton mAllButton;

    @InjectView(R.id.FrgCallLogBtnMissing)
    ImageButton mMissingButton;

    @InjectView(R.id.FrgCallLogBtnInComming)
    ImageButton mInCommingButton;

    @InjectView(R.id.FrgCallLogBtnOutGoing)
    ImageButton mOutGoingButton;

    @InjectView(R.id.FrgCallLogProgress)
    ProgressBar mProgressBar;

    /**
     * Holds the date of the last row shown, not an id: showResult fills it from getDate.
     * queryCallLogs receives it as the paging cursor, and -1 means no page has been loaded yet.
     */
    public long lastId = -1;
    /**
     * onSaveInstanceState calls getValue on this, so it must be set by newInstance or selectFilter
     * before state is saved.
     */
    CallLogFilterType filterType;
    /**
     * After a restore this is the fixed-size list from Arrays.asList, so elements cannot be added
     * to it. It goes unchanged to every queryCallLogs call.
     */
    List filterValues = new ArrayList();
    public boolean readOnly = false;
    /**
     * Set by an "EOF" marker row, an empty page or an empty adapter after a load. Once true, onScroll starts
     * no task and showResult ignores results.
     */
    boolean reachedEnd = false;
    /**
     * Set in onPreExecute and cleared only in the branch of showResult that accepts a result.
     * onScroll starts no task while it is true.
     */
    boolean loading = false;
    private boolean filterEnabled = false;
    /**
     * View id of the highlighted filter button. 0 means none has been chosen yet, and setupViews
     * then selects the All button.
     */
    private int filterButtonId = 0;
    /**
     * While true, group and child clicks toggle the row's checked state instead of opening the
     * call log detail.
     */
    boolean multiChoiceActive = false;
    /**
     * A null value makes setupViews build a new adapter. Tasks compare this reference with the
     * adapter they captured, so replacing it discards any page still loading.
     */
    CallLogListAdapter adapter = null;
    /**
     * Written by loadLogs on the background thread and handed to the adapter in showResult on the
     * main thread. Each page passes in the previous value, so it builds up across pages.
     */
    List supportData;
    /**
     * Set after a successful delete confirmation so that the next refresh() rebuilds the views.
     */
    private boolean pendingReload = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so adapter, lastId and the filter
        // fields survive without a restore. The bundle is read only when the fragment is
        // recreated.
        setRetainInstance(true);
        setTitleRes(R.string.titleCallLog);
        // Only saved state is read, not getArguments(), because newInstance puts nothing in the
        // argument bundle.
        Bundle args = savedInstanceState;
        if (args != null) {
            filterEnabled = args.getBoolean("isFilter");
            readOnly = args.getBoolean("isReadOnly");
            filterType = CallLogFilterType.fromValue(args.getInt("type"));
            String[] numbers = args.getStringArray("list");
            filterValues = Arrays.asList(numbers);
            filterButtonId = args.getInt("index");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isFilter", filterEnabled);
        outState.putBoolean("isReadOnly", readOnly);
        outState.putInt("index", filterButtonId);
        // toArray into a String[] requires every element of filterValues to be a String. Any other
        // type throws ArrayStoreException.
        outState.putInt("type", filterType.getValue());
        outState.putStringArray("list", (String[]) filterValues.toArray(new String[0]));
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.frg_calllog, container, false);
        // Must run before setupViews, which uses mListView and the filter buttons without null
        // checks.
        ButterKnife.inject(this, v);
        setHasOptionsMenu(true);
        setupViews();
        return v;
    }

    /**
     * Resets the paging cursor and adapter. The views are rebuilt only when a delete set
     * pendingReload and getActivity() is non-null.
     */
    public void refresh() {
        lastId = -1;
        adapter = null;
        reachedEnd = false;
        // lastId, adapter and reachedEnd are reset even when nothing is rebuilt, so the next
        // setupViews call starts again from the first page with a new adapter.
        if (getActivity() != null) {
            if (pendingReload) {
                setupViews();
            }
        }
        // Cleared even when detached, so a deletion that arrives without an activity does not
        // trigger a rebuild on a later refresh.
        pendingReload = false;
    }

    /**
     * State goes straight into fields rather than into the argument bundle, so it survives
     * recreation only through onSaveInstanceState and onCreate. isReadOnly switches to a listener-free
     * adapter and a fixed page size of 20.
     */
    public static CallLogListFragment newInstance(CallLogFilterType type, List values, boolean flag, boolean isReadOnly) {
        CallLogListFragment fragment = new CallLogListFragment();
        // An empty bundle is set so that getArguments() is non-null. None of the fragment's state
        // is stored in it.
        fragment.setArguments(new Bundle());
        fragment.readOnly = isReadOnly;
        fragment.filterType = type;
        fragment.lastId = -1;
        fragment.filterValues = values;
        fragment.reachedEnd = false;
        fragment.filterEnabled = flag;
        return fragment;
    }

    /**
     * Asks for confirmation with request code 2; the ids travel under "param_int_array" and are
     * deleted in onActivityResult.
     */
    private void deleteCallLogs(List callLogs) {
        int titleId = R.string.dlgDeleteTitle;
        int summaryId = R.string.dlgDeleteSummary;
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(this,
                2,
                R.drawable.icon,
                getString(titleId),
                getString(summaryId));
        ArrayList<Integer> logIds = new ArrayList<Integer>();
        for (CallLogData data : (List<CallLogData>)callLogs) {
            // Ids are narrowed from long to int. A value above Integer.MAX_VALUE wraps, so
            // 2147483648 becomes -2147483648.
            logIds.add((int) data.getId());
        }
        // The extra goes into the dialog's own argument bundle. onActivityResult reads the same
        // key back from data.getExtras().
        Bundle param = dialog.getArguments();
        param.putIntegerArrayList("param_int_array", logIds);
        dialog.setArguments(param);
        dialog.show(getFragmentManager(), "confirm");
    }

    private void dialNumber(CallLogData data) {
        // Opens the call log detail for the number rather than placing a call.
        IntentUtility.showCallLogDetail(this.getActivity(), data.getNumber());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The class names must match exactly, so a subclass of MainActivity gets the superclass
        // menu.
        if (getActivity() != null && getActivity().getClass().getName().equals(MainActivity.class.getName())) {
            // Existing items are removed first so that only these seven remain. They are added
            // with titles and no ids, and onOptionsItemSelected tells them apart only by title.
            menu.clear();
            int groupMailId = R.string.mnu_groupmail;
            int contactAddId = R.string.mnu_contactAdd;
            int settingsId = R.string.mnu_settings;
            int outgoingDeleteId = R.string.mnu_calllog_outgoingDelete;
            int incommingDeleteId = R.string.mnu_calllog_incommingDelete;
            int missingDeleteId = R.string.mnu_calllog_missingDelete;
            int allDeleteId = R.string.mnu_calllog_allDelete;
            menu.add(getString(groupMailId)).setIcon(Skin.getSkinDrawable(getActivity(), "IC_GROUP_MAIL"));
            // Each setShowAsAction call targets the item just added, which is the last one in the
            // menu.
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            menu.add(getString(contactAddId)).setIcon(Skin.getSkinDrawable(getActivity(), "IC_CONTACT_ADD"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            menu.add(getString(settingsId)).setIcon(Skin.getSkinDrawable(getActivity(), "IC_SETTINGS"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            menu.add(getString(outgoingDeleteId)).setIcon(Skin.getSkinDrawable(getActivity(), "IC_DELETE"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_NEVER);
            menu.add(getString(incommingDeleteId)).setIcon(Skin.getSkinDrawable(getActivity(), "IC_DELETE"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_NEVER);
            menu.add(getString(missingDeleteId)).setIcon(Skin.getSkinDrawable(getActivity(), "IC_DELETE"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_NEVER);
            menu.add(getString(allDeleteId)).setIcon(Skin.getSkinDrawable(getActivity(), "IC_DELETE"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_NEVER);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Matching is by title string, so the four delete titles must differ from each other and
        // from every other item's title.
        if (item.getTitle().equals(getString(R.string.mnu_calllog_outgoingDelete)) ||
            item.getTitle().equals(getString(R.string.mnu_calllog_incommingDelete)) ||
            item.getTitle().equals(getString(R.string.mnu_calllog_missingDelete)) ||
            item.getTitle().equals(getString(R.string.mnu_calllog_allDelete))) {
            AlertDialogFragment dialog;
            // -1 deletes every type of call log
            int deleteId = -1;
            if (item.getTitle().equals(getString(R.string.mnu_calllog_outgoingDelete))) {
                // The chosen code goes under "param_id" and later to deleteCallLogsByType: 2 for
                // outgoing, 1 for incoming, 3 for missing.
                deleteId = 2;
            } else if (item.getTitle().equals(getString(R.string.mnu_calllog_incommingDelete))) {
                deleteId = 1;
            } else if (item.getTitle().equals(getString(R.string.mnu_calllog_missingDelete))) {
                deleteId = 3;
            }
            // Request code 1 ties this dialog to the by-type branch of onActivityResult. Every
            // type uses the same summary text.
            dialog = AlertDialogFragment.newInstance(this,
                    1,
                    R.drawable.icon,
                    getString(R.string.dlgDeleteTitle),
                    getString(R.string.dlgCallLogAllDeleteSummary));
            Bundle param = dialog.getArguments();
            param.putInt("param_id", deleteId);
            dialog.setArguments(param);
            dialog.show(getFragmentManager(), "alert");
        } else {
            // Items that are not delete items go to the superclass, and its return value is used.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Uses getActivity() at once, so it must run while the fragment is attached. It is called from
     * onCreateView, from refresh when pendingReload is set, and from selectFilter when
     * revalidating.
     */
    public void setupViews() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        Context applicationContext = getActivity().getApplicationContext();
        mListView.setScrollingCacheEnabled(false);
        // Passing null removes the default expand arrow, so groups open through the adapter's
        // expand button listener instead.
        mListView.setGroupIndicator(null);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Starts the next page once the last item is visible. For example, with 15 items, the
            // first visible at 8 and 7 on screen, 8 + 7 >= 15 starts a task. totalItemCount > 0
            // keeps an empty list from triggering it, and the first page comes from setupViews
            // instead.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (getActivity() != null && !reachedEnd) {
                    if (!loading) {
                        if (totalItemCount > 0) {
                            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                                // execute() uses AsyncTask's serial executor on API 11 and above,
                                // while setupViews sends its first load to the thread pool from
                                // API 13.
                                LoadCalllLogData task = new LoadCalllLogData(CallLogListFragment.this, getActivity().getApplicationContext());
                                task.execute();
                            }
                        }
                    }
                }
            }
        });
        // With the preference off this is null, and it is only passed to the adapter built when
        // not read-only. Both click and long click send an SMS to the number.
        QuickCallClickListener quickListener = PreferenceUtility.getPreferenceBoolean(applicationContext,
                getString(R.string.keyPrefQuickButtonCallFlg), true) ? new QuickCallClickListener() {
            @Override
            public void onQuickCallClick(String number) {
                IntentUtility.sendSms(getActivity(), number);
            }

            @Override
            public void onQuickCallLongClick(String number) {
                IntentUtility.sendSms(getActivity(), number);
            }

            @Override
            public void onKeyMapClick(KeyMap keyMap) {
                // With keyPrefCallConfirmation on, the number is called at once. Otherwise a dialog
                // with request code 3 carries the number under "param_text".
                if (PreferenceUtility.getPreferenceBoolean(
                        getActivity().getApplicationContext(),
                        getString(R.string.keyPrefCallConfirmation), false)) {
                    IntentUtility.callNumber(getActivity(), keyMap.getString());
                } else {
                    // If the entry has no name, the number takes its place, so the summary still
                    // begins with something that identifies the call.
                    String name = keyMap.getName();
                    if (StringUtility.isEmpty(name)) {
                        name = keyMap.getString();
                    }
                    AlertDialogFragment dlg = AlertDialogFragment.newInstance(
                            CallLogListFragment.this,
                            3,
                            R.drawable.icon, keyMap.getString(),
                            name + getString(R.string.dlgCallConfirmSummary));
                    Bundle param = dlg.getArguments();
                    param.putString("param_text", keyMap.getString());
                    dlg.setArguments(param);
                    dlg.show(getFragmentManager(), "alert");
                }
            }
        } : null;
        // A non-null adapter is reused together with its rows, so returning views continue from
        // the current lastId instead of reloading.
        if (adapter == null) {
            if (readOnly) {
                // The read-only adapter gets no quick-call or expand listener.
                adapter = new CallLogListAdapter(getActivity(), new ArrayList(), new ArrayList());
            } else {
                adapter = new CallLogListAdapter(getActivity(), 0,
                        new ArrayList(), new ArrayList(), quickListener, new ExpandButtonClickListener() {
                    @Override
                    public void onExpandButtonClick(int position) {
                        // Toggles the group's expansion, and does nothing while the list has no
                        // adapter.
                        if (mListView.getExpandableListAdapter() != null) {
                            if (mListView.isGroupExpanded(position)) {
                                mListView.collapseGroup(position);
                            } else {
                                mListView.expandGroup(position);
                            }
                        }
                    }
                });
            }
        }
        mListView.setAdapter(adapter);
        // Click, selection and delete handling is wired only under MainActivity. In any other
        // activity the rows have none of these listeners.
        if (getActivity() != null && getActivity().getClass().getName().equals(MainActivity.class.getName())) {
            mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    if (multiChoiceActive) {
                        BaseExpandableListView historyList = (BaseExpandableListView)parent;
                        boolean select = historyList.isChildChecked(groupPosition, childPosition);
                        // The group and child pair is packed, turned into a flat list position,
                        // and that position's checked state is flipped.
                        mListView.setItemChecked(parent.getFlatListPosition(BaseExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), !select);
                    } else {
                        CallLogData data = ((CallLogListAdapter)parent.getExpandableListAdapter()).getChildItem(groupPosition, childPosition);
                        dialNumber(data);
                    }
                    // Returning true consumes the click, so the default expand-on-click never
                    // runs. Groups open only through the expand button.
                    return true;
                }
            });
            mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if (multiChoiceActive) {
                        BaseExpandableListView historyList = (BaseExpandableListView)parent;
                        boolean select = historyList.isGroupChecked(groupPosition);
                        mListView.setItemChecked(parent.getFlatListPosition(BaseExpandableListView.getPackedPositionForGroup(groupPosition)), !select);
                    } else {
                        CallLogData data = ((CallLogListAdapter)parent.getExpandableListAdapter()).getGroupItem(groupPosition);
                        dialNumber(data);
                    }
                    return true;
                }
            });
            // Marks every entry as read each time setupViews runs under MainActivity, including
            // after each filter change.
            CallLogData.markAllAsRead(applicationContext);
            // Modal multi-choice exists only from API 11. Older devices get a long click that
            // offers to delete a single row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
                mListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                    @Override
                    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                        updateTitle(mode);
                        // Any check change marks selection mode active. It is cleared when the
                        // mode is destroyed or after a delete.
                        multiChoiceActive = true;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        boolean handled = false;
                        if (item.getTitle().equals(getString(R.string.mnu_delete))) {
                            List history = new ArrayList();
                            // Keys are flat list positions, and entries with a false value are no
                            // longer checked and are skipped. Each checked key is converted to a
                            // packed position, then to a group or child item.
                            SparseBooleanArray checkedItems = mListView.getCheckedItemPositions();
                            for (int i = 0; i < checkedItems.size(); i++) {
                                long packedPosition = -1;
                                if (checkedItems.valueAt(i)) {
                                    packedPosition = mListView.getExpandableListPosition(checkedItems.keyAt(i));
                                    int groupPos = BaseExpandableListView.getPackedPositionGroup(packedPosition);
                                    int childPos = BaseExpandableListView.getPackedPositionChild(packedPosition);
                                    int type = BaseExpandableListView.getPackedPositionType(packedPosition);
                                    if (type == BaseExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                                        history.add(((CallLogListAdapter)mListView.getExpandableListAdapter()).getGroupItem(groupPos));
                                    } else if (type == BaseExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                                        history.add(((CallLogListAdapter) mListView.getExpandableListAdapter()).getChildItem(groupPos, childPos));
                                    }
                                }
                            }
                            // The mode is closed before the confirmation dialog opens, so the
                            // selection is gone even if the user cancels.
                            mode.finish();
                            multiChoiceActive = false;
                            deleteCallLogs(history);
                            return true;
                        }

                        return handled;
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        menu.add(R.string.mnu_delete).setIcon(Skin.getSkinDrawable(getActivity(), "IC_DELETE"));
                        MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
                        return true;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        multiChoiceActive = false;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        updateTitle(mode);
                        // Returning false reports that the menu was not changed; only the title
                        // and the count are refreshed.
                        return false;
                    }

                    private void updateTitle(ActionMode mode) {
                        mode.setTitle(getString(R.string.mnu_context_multiplechoicetitle));
                        // The subtitle is the checked count followed by the suffix string, for
                        // example "3" and then the suffix.
                        mode.setSubtitle(String.valueOf(mListView.getCheckedItemCount()) +
                                getString(R.string.mnu_context_multiplechoicesuffix));
                    }
                });
            } else {
                mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                        List history = new ArrayList();
                        // The long-clicked flat position is resolved to a group or child item in
                        // the same way as the multi-choice delete.
                        long packedPosition = mListView.getExpandableListPosition(position);
                        int groupPos = BaseExpandableListView.getPackedPositionGroup(packedPosition);
                        int childPos = BaseExpandableListView.getPackedPositionChild(packedPosition);
                        int type = BaseExpandableListView.getPackedPositionType(packedPosition);
                        if (type == BaseExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                            history.add(((CallLogListAdapter)mListView.getExpandableListAdapter()).getGroupItem(groupPos));
                        } else if (type == BaseExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                            history.add(((CallLogListAdapter)mListView.getExpandableListAdapter()).getChildItem(groupPos, childPos));
                        }
                        deleteCallLogs(history);
                        return true;
                    }
                });
            }
        }
        // The task captures the current adapter as its target when it is constructed, so it has to
        // be created after the adapter is assigned above.
        LoadCalllLogData task = new LoadCalllLogData(this, applicationContext);
        // A reused adapter that has already reached the end starts no task, and only the progress
        // bar is hidden.
        if (!reachedEnd) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
        // Every filter button calls selectFilter with its own id and revalidation on, which resets
        // paging and reloads the list.
        if (filterEnabled) {
            mOutGoingButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectFilter(v.getId(), true);
                }
            });
            mInCommingButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectFilter(v.getId(), true);
                }
            });
            mMissingButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectFilter(v.getId(), true);
                }
            });
            mAllButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectFilter(v.getId(), true);
                }
            });
            mOutGoingButton.setImageDrawable(Skin.getSkinDrawable(applicationContext, "IC_CALL_OUTGOING"));
            mInCommingButton.setImageDrawable(Skin.getSkinDrawable(applicationContext, "IC_CALL_INCOMING"));
            mMissingButton.setImageDrawable(Skin.getSkinDrawable(applicationContext, "IC_CALL_MISSING"));
            mAllButton.setImageDrawable(Skin.getSkinDrawable(applicationContext, "IC_CALL_ALL"));
            // Revalidation is off here, because selectFilter would otherwise call setupViews again
            // from inside setupViews.
            if (filterButtonId == 0) {
                selectFilter(R.id.FrgCallLogBtnAll, false);
            } else {
                selectFilter(filterButtonId, false);
            }
            mFilterView.setVisibility(View.VISIBLE);
            boolean flag = PreferenceUtility.getPreferenceBoolean(applicationContext,
                    getString(R.string.keyPrefLayoutExtensionHeaderBarTransparent), false);
            // The preference makes the filter bar background transparent.
            if (flag) {
                mFilterView.setBackgroundResource(R.drawable.transparent);
            }
        } else {
            if (mFilterView != null) {
                mFilterView.setVisibility(View.GONE);
            }
        }
    }

    final void updateAdapter() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // This local variable hides the adapter field and reads the adapter actually attached to
        // the list.
        CallLogListAdapter adapter = (CallLogListAdapter)mListView.getExpandableListAdapter();
        // A load that leaves no groups at all, such as an empty first page, ends paging.
        if (adapter.getGroupCount() <= 0) {
            reachedEnd = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the highlight on all four buttons, then highlights the chosen one in the theme color
     * and sets its filter type. An id outside the four cases leaves filterType unchanged and no
     * button highlighted.
     */
    private void selectFilter(int id, boolean revalidate) {
        mMissingButton.setBackgroundResource(R.drawable.transparent);
        mOutGoingButton.setBackgroundResource(R.drawable.transparent);
        mInCommingButton.setBackgroundResource(R.drawable.transparent);
        mAllButton.setBackgroundResource(R.drawable.transparent);
        filterButtonId = id;
        switch (id) {
            case R.id.FrgCallLogBtnAll:
                filterType = CallLogFilterType.ALL;
                mAllButton.setBackgroundResource(ScreenThemeUtility.getThemeColorRes(
                        getActivity().getApplicationContext()));
                break;
            case R.id.FrgCallLogBtnInComming:
                filterType = CallLogFilterType.INCOMING;
                mInCommingButton.setBackgroundResource(ScreenThemeUtility.getThemeColorRes(
                        getActivity().getApplicationContext()));
                break;
            case R.id.FrgCallLogBtnOutGoing:
                filterType = CallLogFilterType.OUTGOING;
                mOutGoingButton.setBackgroundResource(ScreenThemeUtility.getThemeColorRes(
                        getActivity().getApplicationContext()));
                break;
            case R.id.FrgCallLogBtnMissing:
                filterType = CallLogFilterType.MISSING;
                mMissingButton.setBackgroundResource(ScreenThemeUtility.getThemeColorRes(
                        getActivity().getApplicationContext()));
                break;
        }
        // Resetting the cursor and replacing the adapter makes any task still running drop its
        // page, because its captured target no longer matches.
        if (revalidate) {
            lastId = -1;
            reachedEnd = false;
            adapter = null;
            setupViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and then data must be non-null with extras. Code 2 deletes
        // the chosen ids, code 1 deletes by type and code 3 dials that number.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                if (data.getExtras().containsKey("param_int_array")) {
                    List<Integer> logIds = data.getExtras().getIntegerArrayList("param_int_array");
                    for (int i : logIds) {
                        // Entries are deleted one id at a time.
                        CallLogData.deleteCallLog(this.getActivity(), i);
                    }
                    Toast.makeText(this.getActivity(), getString(R.string.mesDeleteSuccess), Toast.LENGTH_SHORT).show();
                    // pendingReload makes the next refresh() rebuild the views. MainActivity is
                    // notified only when it is the exact host class.
                    pendingReload = true;
                    if (this.getActivity() != null && this.getActivity().getClass().getName().equals(MainActivity.class.getName())) {
                        ((MainActivity)this.getActivity()).refreshCallLogs();
                    }
                }
            } else if (requestCode == 1) {
                if (data.getExtras().containsKey("param_id")) {
                    int deleteId = data.getExtras().getInt("param_id");
                    // deleteId is the per-type code set in onOptionsItemSelected, where -1 means
                    // all types. The boolean result chooses which toast is shown.
                    boolean result = CallLogData.deleteCallLogsByType(getActivity().getApplicationContext(), deleteId);
                    if (result) {
                        Toast.makeText(this.getActivity().getApplicationContext(), getString(R.string.mesCallLogRemoveSuccess),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.getActivity().getApplicationContext(), getString(R.string.mesCallLogRemoveFailure),
                                Toast.LENGTH_SHORT).show();
                    }
                    pendingReload = true;
                    if (this.getActivity() != null && this.getActivity().getClass().getName().equals(MainActivity.class.getName())) {
                        ((MainActivity)this.getActivity()).refreshCallLogs();
                    }
                }
            } else if (requestCode == 3) {
                if (data.getExtras().containsKey("param_text")) {
                    String message = data.getExtras().getString("param_text");
                    // The number saved under "param_text" by the keymap click is called.
                    IntentUtility.callNumber(getActivity(), message);
                }
            }
        }
        // Runs for every request and result code, including ones not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads one page. The constructor runs on the caller's thread and reads the page size and
     * merge preferences from there.
     */
    public class LoadCalllLogData extends AsyncTask<Void,Void,List<CallLogData>> {
        private Context context;
        private int pageSize = 0;
        private boolean mergeFlag = false;
        final CallLogListFragment fragment;
        // The adapter this page is for; a filter change replaces it, and the page is dropped.
        final CallLogListAdapter target;

        public LoadCalllLogData(CallLogListFragment context, Context appContext) {
            fragment = context;
            target = context.adapter;
            this.context = appContext;
            // The preference stores an index into the calllog_num_value array, not the size
            // itself. The default "0" picks the first entry, and a stored "2" picks the third.
            int pageNumSelect = NumberUtility.toInt(
                    PreferenceUtility.getPreference(this.context,
                            this.context.getString(R.string.keyPrefCallLogNum), "0"));
            pageSize = NumberUtility.toInt(this.context.getResources().getStringArray(R.array.calllog_num_value)[pageNumSelect]);
            mergeFlag = PreferenceUtility.getPreferenceBoolean(this.context,
                    this.context.getString(R.string.keyPrefCallLogMargeFlg), true);
            // Read-only mode overrides both preferences: rows are not merged and the page size is
            // fixed at 20.
            if (fragment.readOnly) {
                mergeFlag = false;
                pageSize = 20;
            }
        }

        @Override
        protected List<CallLogData> doInBackground(Void... nothing) {
            return loadLogs();
        }

        @Override
        protected void onPreExecute() {
            // loading is set before the background work starts, so onScroll starts no second task
            // in the meantime.
            fragment.mProgressBar.setVisibility(View.VISIBLE);
            fragment.loading = true;
        }

        @Override
        protected void onPostExecute(List<CallLogData> result) {
            showResult(result);
        }

        protected List<CallLogData> loadLogs(Void... params) {
            List<CallLogData> logData = null;
            try {
                // Fetches the rows after the lastId cursor for the current filter type and values.
                logData = CallLogData.queryCallLogs(this.context,
                        fragment.filterType, fragment.lastId, pageSize,
                        fragment.filterValues, mergeFlag);
                // showResult detects the marker by its number "EOF", while this check looks at the
                // id -100, so the two must stay in step. Each read-only result ends with the
                // marker, so only one page is shown.
                if (fragment.readOnly) {
                    // Append an end marker so that no further page is requested
                    if (logData.isEmpty() || logData.get(logData.size() - 1).getId() != -100L) {
                        logData.add(new CallLogData(this.context, -100L, "", 0, "EOF", 0L, 0L, 0, ""));
                    }
                }
                if (logData != null) {
                    // Collects each number once in first-seen order. Rows for A, B, A give [A, B].
                    List<String> numbers = new ArrayList<String>();
                    for (CallLogData data : logData) {
                        if (!numbers.contains(data.getNumber())) {
                            numbers.add(data.getNumber());
                        }
                    }
                    fragment.supportData = CallLogSupportData.loadMissingContacts(this.context,
                            fragment.supportData, numbers);
                }
            } catch (Exception e) {
                LogUtility.logException(this.context, e);
                return null;
            }
            return logData;
        }

        /**
         * Does nothing once reachedEnd is set or the adapter was replaced. Rows are appended only
         * while getActivity() is non-null.
         */
        protected void showResult(List<CallLogData> logData) {
            if (!fragment.reachedEnd && target == fragment.adapter) {
                // loading is cleared only in this branch, after the reachedEnd and adapter checks
                // have passed.
                fragment.loading = false;
                if (fragment.getActivity() != null) {
                    fragment.mProgressBar.setVisibility(View.GONE);
                    if (logData != null) {
                        fragment.adapter.setSupportData(fragment.supportData);
                        for (CallLogData log : logData) {
                            if (StringUtility.isEqual(log.getNumber(), "EOF")) {
                                fragment.reachedEnd = true;
                                break;
                            }
                            // lastId takes the date of each group and then of each of its children
                            // in list order. A group dated 500 with children 480 and 470 leaves
                            // 470.
                            fragment.lastId = log.getDate();
                            if (log.getChildList() != null) {
                                for (CallLogData child : log.getChildList()) {
                                    fragment.lastId = child.getDate();
                                }
                            }
                        }
                        if (fragment.reachedEnd) {
                            // The marker is the last row, because loadLogs appends it at the end.
                            // Removing it keeps it out of the adapter.
                            logData.remove(logData.size() - 1);
                        }
                        // An empty page also ends paging.
                        if (logData.isEmpty()) {
                            fragment.reachedEnd = true;
                        }
                        // Without merging, only groups are added. With merging, each group gets
                        // exactly one child list, which is empty when the group has no children,
                        // so the group and child lists stay index-aligned.
                        if (!mergeFlag) {
                            fragment.adapter.getGroupList().addAll(logData);
                        } else {
                            for (CallLogData data : logData) {
                                fragment.adapter.getGroupList().add(data);
                                if (data.getChildList() != null) {
                                    fragment.adapter.getChildLists().add(data.getChildList());
                                } else {
                                    fragment.adapter.getChildLists().add(new ArrayList());
                                }
                            }
                        }
                    }
                    // Hides the progress bar, may set reachedEnd when the adapter has no groups,
                    // and notifies the list of the new rows.
                    fragment.updateAdapter();
                }
            }
        }
    }
}
