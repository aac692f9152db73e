/*
 * Shows the saved prefixes in a list and offers an add item in the options menu, while edit and
 * delete requests come back from the list adapter through the nested listener. Add and edit open
 * PrefixEditFragment in rootLayout. Delete opens a confirmation AlertDialogFragment, and its
 * result returns to onActivityResult with request code RESULT_FIRST_USER and the prefix id under
 * "param_id". The loaded list is cached in prefixes, which survives view re-creation because the
 * instance is retained. Setting prefixes to null after an update or delete makes setupAdapter
 * reload from PrefixData.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment;
import com.brimevik.qcontact.Adapter.PrefixSettingsListAdapter;
import com.brimevik.qcontact.Data.PrefixData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.PrefixEditActionListener;
import com.brimevik.qcontact.Listener.PrefixUpdateListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;

import java.util.List;

public class PrefixListFragment extends BaseFragment implements PrefixUpdateListener {
    // request code of the delete confirmation dialog
    private final int mode = Activity.RESULT_FIRST_USER;

    /**
     * The arguments are an empty but non-null bundle, so later getArguments calls get that bundle.
     */
    public static PrefixListFragment newInstance() {
        final PrefixListFragment fragment = new PrefixListFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    ListView listView;
    /**
     * Cached result of PrefixData.loadPrefixes. Null means the next setupAdapter call reloads it,
     * and onPrefixUpdated and the delete result both rely on that.
     */
    List prefixes = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the add item never appears.
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.settings_commn_list, null);
        applyTransparentBackground(v);
        // Must run before setupAdapter, which calls setAdapter on the injected listView.
        ButterKnife.inject(this, v);

        setupAdapter();

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps fields such as prefixes across configuration changes, so rotation rebuilds the
        // adapter from the cached list instead of reloading it.
        setRetainInstance(true);

        setTitleRes(R.string.titlePrefixList);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        menu.add(getString(R.string.mnu_add)).setIcon(
                Skin.getSkinDrawable(getActivity().getApplicationContext(), "IC_ADD"));
        // The item just added is the last one in the menu, so size() - 1 addresses it.
        MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by its title text, not by an id, so any item whose title equals
        // mnu_add also triggers the add.
        if (item.getTitle().equals(getString(R.string.mnu_add))) {

            // Passes -1 where onPrefixEdit passes an existing prefix's id from data.getId().
            addFragment(R.id.rootLayout, PrefixEditFragment
                    .newInstance(this, -1));

        }

        return super.onOptionsItemSelected(item);
    }

    private void setupAdapter() {

        if (prefixes == null) {
            prefixes = PrefixData.loadPrefixes(getActivity()
                    .getApplicationContext(), false);
        }


        // A new adapter is built on every call, even when prefixes came from the cache, because
        // the ListView may be newly inflated.
        PrefixSettingsListAdapter adapter =
                new PrefixSettingsListAdapter(getActivity(), prefixes, new onActionListener(this));

        listView.setAdapter(adapter);

    }

    @Override
    public void onPrefixUpdated(PrefixData data) {
        // Only clears the cache, and the list is reloaded the next time setupAdapter runs, for
        // example when the view is created again.
        prefixes = null;
    }

    /**
     * Receives edit and delete actions from PrefixSettingsListAdapter and routes them through the
     * fragment it holds.
     */
    private static class onActionListener implements PrefixEditActionListener {
        final PrefixListFragment fragment;

        onActionListener(PrefixListFragment fragment) {
            this.fragment = fragment;
        }


        @Override
        public void onPrefixEdit(PrefixData data) {

            PrefixEditFragment fragment1 = PrefixEditFragment.newInstance(fragment, data.getId());
            fragment.addFragment(R.id.rootLayout, fragment1);
        }

        @Override
        public void onPrefixDelete(PrefixData data) {
            AlertDialogFragment dialog = AlertDialogFragment
                    .newInstance(fragment, Activity.RESULT_FIRST_USER, R.drawable.icon,
                            fragment.getString(R.string.dlgDeleteTitle),
                            fragment.getString(R.string.dlgDeleteSummary));

            // The prefix id is stored under "param_id", the key that onActivityResult reads from
            // the result intent's extras.
            Bundle b = dialog.getArguments();
            b.putInt("param_id", data.getId());
            dialog.setArguments(b);
            dialog.show(fragment.getFragmentManager(), "confirm");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a confirmed dialog with the delete request code; other results go straight
        // to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == mode) {
                if (data.getExtras().containsKey("param_id")) {
                    // A missing "param_id" value falls back to -1 before PrefixData.delete is
                    // called.
                    if (PrefixData.delete(getActivity(), data.getIntExtra("param_id", -1))) {
                        prefixes = null;
                        setupAdapter();
                    } else {
                        // On a failed delete a toast is shown as well, but the cache is still
                        // cleared and the list rebuilt, so the display matches what loadPrefixes
                        // now returns.
                        Toast.makeText(getActivity(),
                                getString(R.string.mesDatabaseError),
                                Toast.LENGTH_SHORT).show();
                        prefixes = null;
                        setupAdapter();
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
