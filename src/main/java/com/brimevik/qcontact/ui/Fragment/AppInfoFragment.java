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

/**
 * Shows the app's name, icon and UpdateInfo text. A send action opens the report dialog.
 */
public class AppInfoFragment extends BaseFragment {
    TextView appNameView;
    TextView contentView;
    ImageView iconView;

    public static AppInfoFragment newInstance(){
        AppInfoFragment fragment = new AppInfoFragment();

        Bundle args = new Bundle();
        fragment.g(args);

        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frg_update_info, null);

        applyTransparentBackground(rootView);

        // Views are looked up by id here, so these ids must exist in frg_update_info.
        appNameView = (TextView)rootView.findViewById(R.id.FrgUpdateInfoTxtAppName);
        contentView = (TextView)rootView.findViewById(R.id.FrgUpdateInfoTxtContent);
        iconView = (ImageView)rootView.findViewById(R.id.FrgUpdateInfoImgIcon);

        // Must run after the three lookups above, since it writes into those views.
        populateInfo();
        e(true);

        return rootView;
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        // The menu is not cleared first, unlike in AddressListFragment. super is called after this
        // item is added.
        menu.add(a(R.string.mnu_send)).setIcon(Skin.getSkinDrawable(m().getApplicationContext(), "IC_SEND"));
        MenuItemCompat.a(menu.getItem(menu.size() - 1),MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        super.a(menu, inflater);
    }

    @Override
    public boolean a(MenuItem item) {
        // Matched by title text, so the string must match the one added to the menu.
        if (item.getTitle().equals(a(R.string.mnu_send))){
            showReportDialog();
        }

        return super.a(item);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        d(true);
        this.setTitleRes(R.string.titleAppInfo);
    }

    private void populateInfo(){
        appNameView.setText(AppsUtility.getAppName(m().getApplicationContext()));
        contentView.setText(a(R.string.UpdateInfo));
        iconView.setImageDrawable(AppsUtility.getAppIcon(m().getApplicationContext()));
    }
}
