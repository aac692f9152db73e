/*
 * Handles clicks on the custom background row by switching the fragment to the background image
 * type, but only when the host activity's class name equals SettingsActivity's exactly, so a
 * subclass or any other host does nothing.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

import com.brimevik.qcontact.Activity.SettingsActivity;

class PreferenceLEFragment$onBackgroundClickListener
        implements View.OnClickListener
{
    final PreferenceLEFragment fragment;

    PreferenceLEFragment$onBackgroundClickListener(final PreferenceLEFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v)
    {
        if ((fragment.getActivity() != null) && (fragment.getActivity().getClass().getName().equals(SettingsActivity.class.getName())))
            fragment.setImageType(BasePickerFragment$ImageType.BackGround);
    }
}
