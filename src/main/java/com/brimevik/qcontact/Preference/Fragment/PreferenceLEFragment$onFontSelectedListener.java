/*
 * Opens a confirmation dialog for the clicked font row and starts the download when the user
 * confirms. The clicked view's tag, read as an int, selects the font name in font_value and is
 * also the index that is saved as the chosen font after a successful download. onAction only
 * invalidates the adapter, while onViewAction dismisses the dialog and calls downloadFont with
 * that name and index.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

import com.brimevik.brimevikLibv4.Listener.DialogListener;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.ui.DialogFragment.FontDownloadDialogFragment;

//フォント選択項目Listener
class PreferenceLEFragment$onFontSelectedListener
        implements View.OnClickListener
{
    final PreferenceLEFragment fragment;

    PreferenceLEFragment$onFontSelectedListener(final PreferenceLEFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v)
    {
        final int clickedIndex = NumberUtility.toInt(v.getTag());
        // A tag outside font_value's range throws ArrayIndexOutOfBoundsException here, before any
        // dialog is shown.
        final String name = fragment.getResources().getStringArray(R.array.font_value)[clickedIndex];

        final FontDownloadDialogFragment confirm = FontDownloadDialogFragment.newInstance(R.string.keyPrefLayoutExtensionFont, clickedIndex);
        confirm.setDialogListener(new DialogListener()
        {
            public void onAction()
            {
                fragment.adapter.notifyDataSetInvalidated();
            }

            public void onViewAction(final View positiveView)
            {
                confirm.dismiss();
                fragment.downloadFont(R.string.keyPrefLayoutExtensionFont, name, clickedIndex);
            }

        });
        confirm.show(fragment.getFragmentManager(), "confirm");
    }
}
