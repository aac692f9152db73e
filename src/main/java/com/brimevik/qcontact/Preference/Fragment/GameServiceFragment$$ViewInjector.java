/*
 * Binds the six views of the cloud-save screen into GameServiceFragment's package-private fields,
 * and clears them again. inject looks up each id through the ButterKnife Finder on the given
 * source. It throws IllegalStateException as soon as one id is missing, and casts each view it
 * finds to that field's widget type. reset sets all six fields back to null.
 * GameServiceFragment.onCreateView runs inject before bindButtons and updateView, because both of
 * those dereference these fields.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.google.android.gms.common.SignInButton;
import com.brimevik.qcontact.R;

public class GameServiceFragment$$ViewInjector {
  /**
   * The lookups run in a fixed order and stop at the first missing view. Fields assigned before
   * the failure stay set, and later ones keep their old value.
   */
  public static void inject(Finder finder, GameServiceFragment fragment, Object source) {
    View messageView = finder.findById(source, R.id.FrgCloudSaveTxtState);
    if (messageView == null)
      throw new IllegalStateException("Required view with id '2131099855' for field 'mMessageText' was not found. If this view is optional add '@Optional' annotation.");
    fragment.messageText = ((TextView)messageView);
    View saveView = finder.findById(source, R.id.FrgCloudSaveBtnSave);
    if (saveView == null)
      throw new IllegalStateException("Required view with id '2131099854' for field 'mSaveButton' was not found. If this view is optional add '@Optional' annotation.");
    fragment.saveButton = ((Button)saveView);
    View signOutView = finder.findById(source, R.id.button_sign_out);
    if (signOutView == null)
      throw new IllegalStateException("Required view with id '2131099852' for field 'mSignOutButton' was not found. If this view is optional add '@Optional' annotation.");
    fragment.signOutButton = ((Button)signOutView);
    View signInView = finder.findById(source, R.id.button_sign_in);
    if (signInView == null)
      throw new IllegalStateException("Required view with id '2131099851' for field 'mSignInButton' was not found. If this view is optional add '@Optional' annotation.");
    // The cast needs the view at button_sign_in to be a Play Services SignInButton; any other
    // class fails here with ClassCastException.
    fragment.signInButton = ((SignInButton)signInView);
    View loadView = finder.findById(source, R.id.FrgCloudSaveBtnLoad);
    if (loadView == null)
      throw new IllegalStateException("Required view with id '2131099853' for field 'mLoadButton' was not found. If this view is optional add '@Optional' annotation.");
    fragment.loadButton = ((Button)loadView);
    View progressView = finder.findById(source, R.id.FrgCloudSaveProgresss);
    if (progressView == null)
      throw new IllegalStateException("Required view with id '2131099850' for field 'mProgress' was not found. If this view is optional add '@Optional' annotation.");
    fragment.progressBar = ((ProgressBar)progressView);
  }

  /**
   * Afterwards the fragment holds no view references, so a later updateView or sign-in state
   * change would dereference null fields.
   */
  public static void reset(GameServiceFragment fragment) {
    fragment.messageText = null;
    fragment.saveButton = null;
    fragment.signOutButton = null;
    fragment.signInButton = null;
    fragment.loadButton = null;
    fragment.progressBar = null;
  }
}
