/*
 * When DownloadFont reports a successful download, stores the chosen font index as a string under
 * keyPrefLayoutExtensionFont in the default shared preferences, using commit() so the write
 * finishes before onDataUpdated returns.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.preference.PreferenceManager;

import com.brimevik.brimevikLibv4.Listener.DataUpdateListener;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.R;

//フォントのupdateのリスナー
class PreferenceLEFragment$fontUpdateListener
        implements DataUpdateListener
{
    final PreferenceLEFragment fragment;

    PreferenceLEFragment$fontUpdateListener(final PreferenceLEFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDataUpdated(final Object idx)
    {
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putString(fragment.getString(R.string.keyPrefLayoutExtensionFont), StringUtility.toSafeString(idx)).commit();
    }
}
