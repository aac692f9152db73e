/*
 * Click handler for the save button that opens a confirmation dialog before a cloud backup.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment;
import com.brimevik.qcontact.R;

class GameServiceFragment$onSaveClickListener implements View.OnClickListener {
  final GameServiceFragment fragment;

  GameServiceFragment$onSaveClickListener(GameServiceFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // No precondition is checked here. Request code 2 is the one onActivityResult answers by
    // calling saveToCloud, which itself refuses a save that is already in progress.
    AlertDialogFragment.newInstance(this.fragment, 2, R.drawable.icon, this.fragment.getString(R.string.dlgConfirmTitle), this.fragment.getString(R.string.dlgCloudSave)).show(this.fragment.getFragmentManager(), "confirm");
  }
}
