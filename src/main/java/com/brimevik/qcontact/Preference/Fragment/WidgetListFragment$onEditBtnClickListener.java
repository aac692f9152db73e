/*
 * Handles the edit and delete buttons of widget rows for the owning WidgetListFragment. Editing
 * opens a WidgetEditFragment for the row's database id in R.id.rootLayout. Deleting shows a
 * confirmation dialog created with request code 1, which the fragment's onActivityResult handles
 * as the delete confirmation.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.os.Bundle;

import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment;
import com.brimevik.qcontact.Data.WidgetData;
import com.brimevik.qcontact.Listener.WidgetEditActionListener;
import com.brimevik.qcontact.R;

class WidgetListFragment$onEditBtnClickListener implements  WidgetEditActionListener {

    final WidgetListFragment fragment;

    WidgetListFragment$onEditBtnClickListener(WidgetListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onWidgetEdit(WidgetData data) {
        WidgetEditFragment fragment = WidgetEditFragment.newInstanceWithId(this.fragment,data.getDbId());
        this.fragment.addFragment(
                R.id.rootLayout,
                fragment);
    }

    @Override
    public void onWidgetDelete(WidgetData data) {

        AlertDialogFragment dialogFrag = AlertDialogFragment
                .newInstance(
                        this.fragment,
                        1,
                        R.drawable.icon,
                        this.fragment.getString(R.string.dlgDeleteTitle),
                        this.fragment.getString(R.string.dlgDeleteSummary));
        // The row id goes into the dialog's arguments under "param_id", the key onActivityResult
        // checks for before deleting.
        Bundle args = dialogFrag.getArguments();
        args.putInt("param_id", data.getDbId());
        dialogFrag.setArguments(args);
        dialogFrag.show(this.fragment.getFragmentManager(), "confirm");

    }
}
