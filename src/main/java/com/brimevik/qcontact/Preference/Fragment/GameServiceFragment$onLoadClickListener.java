/*
 * Click handler for the load button that asks the user to confirm a restore from the cloud copy.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment;
import com.brimevik.qcontact.R;

class GameServiceFragment$onLoadClickListener implements View.OnClickListener {
  final GameServiceFragment fragment;

  GameServiceFragment$onLoadClickListener(GameServiceFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // Only a loaded backup, meaning saveData is present and its db version is not -1, opens the
    // dialog. Request code 1 is the one GameServiceFragment.onActivityResult treats as a restore.
    if ((this.fragment.saveData != null) && (this.fragment.saveData.getDbVersion() != -1))
      AlertDialogFragment.newInstance(this.fragment, 1, R.drawable.icon, this.fragment.getString(R.string.dlgConfirmTitle), this.fragment.getString(R.string.dlgCloudLoad)).show(this.fragment.getFragmentManager(), "confirm");
  }
}
