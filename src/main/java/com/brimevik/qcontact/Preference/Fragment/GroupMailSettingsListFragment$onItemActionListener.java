/*
 * Routes per-row actions from the group mail list adapter. Edit opens the editor for that list's
 * id. Delete first shows a confirmation dialog created with request code 1 and the list id under
 * param_id, which the list fragment's onActivityResult checks before deleting and reloading.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.os.Bundle;

import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment;
import com.brimevik.qcontact.Data.GroupMailData;
import com.brimevik.qcontact.Listener.GroupMailEditActionListener;
import com.brimevik.qcontact.R;

class GroupMailSettingsListFragment$onItemActionListener implements GroupMailEditActionListener {
    final GroupMailSettingsListFragment fragment;

    GroupMailSettingsListFragment$onItemActionListener(GroupMailSettingsListFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onGroupMailEdit(GroupMailData mailList) {
        // The list fragment is the editor's target, so it receives onGroupMailUpdated after a
        // successful save.
        GroupMailSettingsEditFragment frg = GroupMailSettingsEditFragment.newInstance(this.fragment, mailList.getId());
        this.fragment.addFragment(R.id.rootLayout, frg);
    }

    @Override
    public void onGroupMailDelete(GroupMailData mailList) {

        AlertDialogFragment dlg = AlertDialogFragment.newInstance(this.fragment, 1, R.drawable.icon, this.fragment.getString(R.string.dlgDeleteTitle), this.fragment.getString(R.string.dlgDeleteSummary));
        // The id is placed in the dialog's own arguments; onActivityResult looks for it under the
        // same key.
        Bundle args=dlg.getArguments();
        args.putInt("param_id", mailList.getId());
        dlg.setArguments(args);
        dlg.show(this.fragment.getFragmentManager(), "confirm");
    }
}
