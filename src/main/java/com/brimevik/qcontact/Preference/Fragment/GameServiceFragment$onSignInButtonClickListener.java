/*
 * Click handler for the sign-in button: sign-in starts only when isGameServiceAvailable returns
 * true, and otherwise the click does nothing.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

class GameServiceFragment$onSignInButtonClickListener implements View.OnClickListener {
  final GameServiceFragment fragment;

  GameServiceFragment$onSignInButtonClickListener(GameServiceFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if (this.fragment.isGameServiceAvailable())
      this.fragment.beginSignIn();
  }
}
