/*
 * Lists saved group-mail lists and opens the recipient picker for a tapped list or, from the menu,
 * with no list. onCreateView binds mListView, and setupList attaches an adapter that routes
 * send-icon actions to IntentUtility and row taps to AddressListFragment. The instance is
 * retained, so the loaded lists survive view rebuilds.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Adapter.GroupMailListAdapter;
import com.brimevik.qcontact.Data.GroupMailData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

import java.util.List;

public class GroupMailFragment extends BaseFragment {

    ListView mListView = null;

    List<GroupMailData> groupMailDatas = null;

    public GroupMailFragment() {
    }

    public static GroupMailFragment newInstance() {
        GroupMailFragment fragment = new GroupMailFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setTitleRes(R.string.titleGroupMail);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first drops items added by the activity or other fragments, so this screen
        // shows only its own add action.
        menu.clear();

        menu.add(getString(R.string.mnu_groupmail_manual))
                .setIcon(Skin.getSkinDrawable(getActivity().getApplicationContext(),
                        "IC_ADD"));
        MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by title text because it is added without an id; the call still goes
        // on to the superclass.
        if (item.getTitle().equals(getString(R.string.mnu_groupmail_manual))) {
            showAddressList();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.frg_groumail, null);

        setHasOptionsMenu(true);
        applyTransparentBackground(v);

        // Injection must come before setupList, which uses mListView.
        ButterKnife.inject(this, v);

        setupList();

        return v;
    }

    private void setupList() {
        // Loaded once per retained instance; later view rebuilds reuse the same list.
        if (groupMailDatas == null) {
            groupMailDatas = GroupMailData.loadMailLists(getActivity(), true);
        }

        GroupMailListAdapter adapter = new GroupMailListAdapter(getActivity(), groupMailDatas,
                new GroupMailFragment$onSendIconClickListener(this));
        mListView.setAdapter(adapter);

        mListView.setScrollingCacheEnabled(false);

        mListView.setOnItemClickListener(new GroupMailFragment$onItemClickListener(this));
    }

    private void showAddressList() {
        // -1 stands in place of a list id for manual entry.
        AddressListFragment fragment = AddressListFragment.createToCcBccSelect(this, -1);
        addFragment(R.id.rootLayout, fragment, false);
    }
}
