/*
 * Shows the visible contact groups in a list that either picks a group for a calling fragment or
 * opens that group's contacts. onCreateView finds the selection listener on the target fragment,
 * binds mListView, and then loadGroups attaches an adapter and the click handler. The instance is
 * retained, so mGroups is read once and reused whenever the view is rebuilt.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Utility.PreferenceUtility;
import com.brimevik.qcontact.Activity.MainActivity;
import com.brimevik.qcontact.Activity.SettingsActivity;
import com.brimevik.qcontact.Adapter.GroupListAdapter;
import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.GroupSelectedListener;
import com.brimevik.qcontact.R;

import java.util.List;

public class GroupListFragment extends BaseFragment {

    /**
     * Assigned by ButterKnife.inject in onCreateView, which loadGroups relies on.
     */
    ListView mListView;

    /**
     * Null until the first successful load, then kept across view rebuilds of the retained
     * instance.
     */
    List mGroups;
    /**
     * Non-null only when the target fragment implements GroupSelectedListener; the click handler
     * uses it to choose selection over browsing.
     */
    GroupSelectedListener mGroupSelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.frg_group_list, null);

        // Class names are compared exactly, so a subclass of either activity gets no transparent
        // background.
        if (getActivity() != null && (getActivity().getClass().getName().equals(MainActivity.class.getName())
                || getActivity().getClass().getName().equals(SettingsActivity.class.getName()))) {
            applyTransparentBackground(v);
        }

        if (getTargetFragment() != null && getTargetFragment() instanceof GroupSelectedListener) {
            mGroupSelectedListener = (GroupSelectedListener) getTargetFragment();
        }

        // Must come before loadGroups, which sets the adapter on mListView.
        ButterKnife.inject(this, v);

        setHasOptionsMenu(true);

        loadGroups();

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items are added only under MainActivity; each is appended, so menu.size() - 1 addresses
        // the item just added.
        if (getActivity() != null
                && getActivity().getClass().getName().equals(MainActivity.class.getName())) {

            menu.add(getString(R.string.mnu_groupmail))
                    .setIcon(Skin.getSkinDrawable(getActivity(), "IC_GROUP_MAIL"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
                    MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

            menu.add(getString(R.string.mnu_contactAdd))
                    .setIcon(Skin.getSkinDrawable(getActivity(), "IC_CONTACT_ADD"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
                    MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

            menu.add(getString(R.string.mnu_settings))
                    .setIcon(Skin.getSkinDrawable(getActivity(), "IC_SETTINGS"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
                    MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        setTitleRes(R.string.titleGroupList);
    }

    /**
     * onCreateView later checks this target for GroupSelectedListener; a target that does not
     * implement it gives browsing mode.
     */
    public static GroupListFragment newInstance(Fragment targetFragment) {
        GroupListFragment fragment = new GroupListFragment();
        fragment.setTargetFragment(targetFragment, 0);
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void loadGroups() {
        Context context = getActivity().getApplicationContext();

        if (mGroups == null) {
            mGroups = GroupData.loadVisibleGroups(context);

            // On a failed read only the toast is shown and no adapter is set; mGroups stays null,
            // so the next view rebuild retries.
            if (mGroups == null) {
                Toast.makeText(context, getString(R.string.mesDatabaseReadError), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }

        // The account-visibility preference is read as false when unset.
        GroupListAdapter adapter = new GroupListAdapter(getActivity(), mGroups,
                PreferenceUtility.getPreferenceBoolean(context,
                        getString(R.string.keyPrefAccountVisible), false));
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new GroupListFragment$onItemClickListener(this));
    }
}
