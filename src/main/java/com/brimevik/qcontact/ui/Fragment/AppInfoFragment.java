/*
 * Shows the app's name, icon and a fixed info text, with a Send action that opens the log-report
 * dialog from BaseFragment. onCreate sets the title and retains the instance; onCreateView finds
 * the three views in frg_update_info, fills them and enables the options menu.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevik.brimevikLibv4.Utility.AppsUtility;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

public class AppInfoFragment extends BaseFragment {
    TextView appNameView;
    TextView contentView;
    ImageView iconView;

    public static AppInfoFragment newInstance(){
        AppInfoFragment fragment = new AppInfoFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frg_update_info, null);

        applyTransparentBackground(rootView);

        appNameView = (TextView)rootView.findViewById(R.id.FrgUpdateInfoTxtAppName);
        contentView = (TextView)rootView.findViewById(R.id.FrgUpdateInfoTxtContent);
        iconView = (ImageView)rootView.findViewById(R.id.FrgUpdateInfoImgIcon);

        // Must follow the findViewById calls, since it writes to the three view fields.
        populateInfo();
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is not cleared first, so this item is added to whatever items are already
        // present.
        menu.add(getString(R.string.mnu_send)).setIcon(Skin.getSkinDrawable(getActivity().getApplicationContext(), "IC_SEND"));
        MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Matched by title; when the report dialog returns RESULT_OK,
        // BaseFragment.onActivityResult opens a mail carrying the log report.
        if (item.getTitle().equals(getString(R.string.mnu_send))){
            showReportDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining keeps the instance across configuration changes; the views are looked up again
        // on each onCreateView.
        setRetainInstance(true);
        this.setTitleRes(R.string.titleAppInfo);
    }

    /**
     * Reads the name and icon through the application context, so it needs the fragment attached
     * to an activity.
     */
    private void populateInfo(){
        appNameView.setText(AppsUtility.getAppName(getActivity().getApplicationContext()));
        contentView.setText(getString(R.string.UpdateInfo));
        iconView.setImageDrawable(AppsUtility.getAppIcon(getActivity().getApplicationContext()));
    }
}
