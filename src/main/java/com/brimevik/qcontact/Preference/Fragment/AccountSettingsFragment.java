/*
 * Shows the saved accounts as a list on a settings screen. onCreate sets the title and enables the
 * action bar home button. onCreateView inflates the layout, binds listView through ButterKnife,
 * then fills it with an adapter over accounts. The accounts are loaded once per fragment instance
 * and reused when the view is rebuilt.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.support.v7.app.ActionBarActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Adapter.AccountSettingsListAdapter;
import com.brimevik.qcontact.Data.AccountData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;

import java.util.List;

public class AccountSettingsFragment extends BaseFragment {

    /**
     * Stays null until the first setupAdapter call, then is kept so that a rebuilt view does not
     * reload the accounts.
     */
    List accounts = null;

    // Bound by AccountSettingsFragment$$ViewInjector
    ListView listView;

    public static AccountSettingsFragment newInstance() {
        final AccountSettingsFragment fragment = new AccountSettingsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.settings_commn_list, null);
        // Binding must come before setupAdapter, which dereferences listView.
        ButterKnife.inject(this, view);
        applyTransparentBackground(view);

        setupAdapter();
        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.titleAccountList);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void setupAdapter() {
        if (accounts == null) {
            accounts = AccountData.loadAccounts(getActivity().getApplicationContext());
        }
        final AccountSettingsListAdapter adapter = new AccountSettingsListAdapter(getActivity(), accounts, true);
        listView.setAdapter(adapter);
    }
}
