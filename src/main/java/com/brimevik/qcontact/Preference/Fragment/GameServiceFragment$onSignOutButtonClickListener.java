/*
 * Click handler for the sign-out button: it signs out, switches to the signed-out buttons, clears
 * the auto-sign-in preference and refreshes the screen.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

class GameServiceFragment$onSignOutButtonClickListener implements View.OnClickListener {
  final GameServiceFragment fragment;

  GameServiceFragment$onSignOutButtonClickListener(GameServiceFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    this.fragment.signOut();
    this.fragment.showSignedOutState();
    this.fragment.updateView();
  }
}
