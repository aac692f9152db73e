/*
 * Backs up preferences plus account, group, prefix and group-mail data to cloud app-state slot 0,
 * and restores them, using the sign-in helper from BaseSaveFragment. Sign-in callbacks swap the
 * sign-in and sign-out buttons and store an auto-sign-in flag that onCreate reads on the next
 * start. After sign-in the slot is loaded once, which restored tracks. inProgress blocks a second
 * save and makes updateView show progress. Load and save are confirmed by dialogs handled in
 * onActivityResult under request code 1 (restore) or 2 (save).
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.appstate.OnStateLoadedListener;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.SignInButton;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Data.AccountData;
import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.Data.GroupMailData;
import com.brimevik.qcontact.Data.PrefixData;
import com.brimevik.qcontact.GameService.SaveData;
import com.brimevik.qcontact.Utility.DateUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;

import java.util.Map;
import java.util.Set;

public class GameServiceFragment extends BaseSaveFragment implements
		OnStateLoadedListener, ConnectionCallbacks {
	TextView messageText;
	Button saveButton;
	Button signOutButton;
	SignInButton signInButton;
	Button loadButton;
	ProgressBar progressBar;

	/**
	 * Last backup known to the screen. It is built from cloud bytes after a load, or from local
	 * data when a save starts, and is null until then.
	 */
	SaveData saveData = null;
	/**
	 * True while a cloud load or save is outstanding; set by loadSavedState and saveToCloud, and
	 * cleared by either onStateLoaded.
	 */
	boolean inProgress = false;
	/**
	 * Set once the slot has been read, with data or found empty, so that later sign-ins and
	 * updateView do not load it again.
	 */
	boolean restored = false;

	public GameServiceFragment() {
		super(4);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The auto-sign-in flag read here is the one showSignedInState and showSignedOutState
		// write, so the last sign-in choice carries over to the next start.
		super.initGameHelper(PreferenceUtility.getPreferenceBoolean(
				getActivity().getApplicationContext(),
				getString(R.string.autosignin_state), false));
		super.onCreate(savedInstanceState);

		setHelperStrings(getString(R.string.signing_in),
				getString(R.string.signing_out));
		setHasOptionsMenu(true);
		setTitleRes(R.string.titleCloudSave);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_cloud_save, null);
		ButterKnife.inject(this, view);
		bindButtons();
		updateView();
		return view;
	}

	private void bindButtons() {
		signInButton.setOnClickListener(new GameServiceFragment$onSignInButtonClickListener(this));
		signOutButton.setOnClickListener(new GameServiceFragment$onSignOutButtonClickListener(this));
		saveButton.setOnClickListener(new GameServiceFragment$onSaveClickListener(this));
		loadButton.setOnClickListener(new GameServiceFragment$onLoadClickListener(this));

	}

	public static GameServiceFragment newInstance() {
		GameServiceFragment frg = new GameServiceFragment();
		Bundle arg = new Bundle();
		frg.setArguments(arg);
		return frg;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Besides resetting the buttons, this clears the auto-sign-in preference, so the next onCreate
	 * passes false to initGameHelper.
	 */
	final void showSignedOutState() {
		signInButton.setVisibility(View.VISIBLE);
		signOutButton.setVisibility(View.GONE);
		saveButton.setEnabled(false);

		PreferenceManager.getDefaultSharedPreferences(
				getActivity().getApplicationContext())
				.edit()
				.putBoolean(getString(R.string.autosignin_state), false)
				.commit();

	}

	private void showSignedInState() {
		signInButton.setVisibility(View.GONE);
		signOutButton.setVisibility(View.VISIBLE);
		saveButton.setEnabled(true);

		PreferenceManager.getDefaultSharedPreferences(
				getActivity().getApplicationContext())
				.edit()
				.putBoolean(getString(R.string.autosignin_state), true)
				.commit();
	}

	/**
	 * Returns true only when the package name starts with com.brimevik.qcontact and every listed id
	 * resource equals the literal below. Any other value returns false.
	 */
	boolean isGameServiceAvailable() {
		if (getActivity().getPackageName().startsWith("com.brimevik.qcontact")) {
			for (int i : new int[] {
				R.string.app_gameservice_id
			}) {
				if (!StringUtility.isEqual(
						getString(i), "YOUR_GAME_SERVICE_APP_ID")) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onSignedOut() {
		showSignedOutState();
		updateView();
	}

	@Override
	public void onSignedIn() {
		showSignedInState();
		// The restored check keeps a sign-in after a finished load from replacing saveData again.
		// A failed load leaves restored false, so the next sign-in retries.
		if (!restored && gameHelper.getApiClient().isConnected()) {
			loadSavedState();
		}

	}

	void loadSavedState() {
		// Setting the flag before updateView makes it show the progress bar and disable both
		// buttons. It also stops updateView from calling back into this method.
		inProgress = true;
		updateView();
		getAppStateClient().loadState(this, 0);
	}

	void saveToCloud() {
		Context context = getActivity().getApplicationContext();
		// A save requested while a load or save is running only shows a toast; the callback's
		// onStateLoaded clears the flag.
		if (!inProgress) {
			inProgress = true;
			saveData = new SaveData(context);
			Map<String, ?> preferences = PreferenceManager
					.getDefaultSharedPreferences(context).getAll();
			// Every default shared preference is stored as a string; onActivityResult later turns
			// "true" and "false" back into booleans.
			for (String s : preferences.keySet()) {
				saveData.getPreferences().put(s,
						StringUtility.toSafeString(preferences.get(s)));
			}
			// Only the immediate write carries the callback that clears inProgress and reports the
			// result.
			getAppStateClient().updateStateImmediate(new GameServiceFragment$onCloudeSaveCallBack(this), 0,
					saveData.toBytes());
			getAppStateClient().updateState(0, saveData.toBytes());
			updateView();
		} else {
			Toast.makeText(context,
					getString(R.string.msgCloudSavingProgress),
					Toast.LENGTH_SHORT).show();
		}
	}

	// /////////////////////////////////////////////////////////////
	// Expand Method
	// /////////////////////////////////////////////////////////////

	@Override
	public void onConnected(Bundle connectionHint) {
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onStateConflict(int stateKey, String resolvedVersion,
			byte[] localData, byte[] serverData) {
	}

	/**
	 * Refreshes the buttons, progress bar and backup label from inProgress, the helper's sign-in
	 * state and saveData. When signed in while the sign-in button is still visible, it switches to
	 * the signed-in look and starts the first load. That nested loadSavedState calls updateView
	 * once more, but inProgress is then true, so the recursion stops there.
	 */
	public void updateView() {
		if (inProgress) {
			progressBar.setVisibility(View.VISIBLE);
			loadButton.setEnabled(false);
			saveButton.setEnabled(false);
		} else {
			progressBar.setVisibility(View.GONE);
			if (gameHelper.isSignedIn()) {
				saveButton.setEnabled(true);
				if (signInButton.getVisibility() == View.VISIBLE) {
					showSignedInState();
					if (!restored) {
						loadSavedState();
					}
				}
			}
		}

		// This runs after the progress branch, so it sets the final state of the load button; a db
		// version of -1 counts as no backup.
		if (saveData != null && saveData.getDbVersion() != -1) {
			messageText.setText(getString(R.string.lblLastBackupDateTime)
					+ "\n"
					+ DateUtility.formatDate("yyyy/MM/dd HH:mm:ss",
							saveData.getSaveTime()));
			loadButton.setEnabled(true);
		} else {
			messageText.setText("");
			loadButton.setEnabled(false);
		}

	}

	@Override
	public void onStateLoaded(int statusCode, int stateKey, byte[] localData) {
		inProgress = false;
		Context context = getActivity().getApplicationContext();
		switch (statusCode) {
		case 0:
			restored = true;
			saveData = new SaveData(context, localData);
			break;
		case 2:
			// client has to reconnect
			setMaxSignInAttempts(4);
			break;
		case 3:
			Toast.makeText(context, R.string.mesGameServiceStalekError,
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(context, R.string.mesGameServiceNetworkError,
					Toast.LENGTH_SHORT).show();
			break;
		case 2002:
			// nothing stored under this key yet
			restored = true;
			break;
		default:
			Toast.makeText(context, R.string.mesGameServiceLoadError,
					Toast.LENGTH_SHORT).show();
			break;
		}
		updateView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(
								getActivity().getApplicationContext()).edit();
				// Returning here also skips the super call at the end of the method.
				if (saveData == null) {
					return;
				}
				// Values are mapped by their text: "true" becomes boolean true and "false" boolean
				// false. Anything else, for example "15", is written back as the string "15".
				for (String s : (Set<String>) saveData.getPreferences().keySet()) {
					if (StringUtility.isEqual(
							"true", saveData.getPreferences().get(s))) {
						editor.putBoolean(s, true);
					} else if (StringUtility.isEqual("false",
							saveData.getPreferences().get(s))) {
						editor.putBoolean(s, false);
					} else {
						editor.putString(s, (String) saveData.getPreferences().get(s));
					}
				}
				editor.commit();
				// Preferences are already committed at this point. Groups, prefixes and group
				// mails are saved, and the activity closed, only when applyEnabledAccounts returns
				// true.
				if (AccountData.applyEnabledAccounts(getActivity()
						.getApplicationContext(), saveData.getAccounts())) {
					GroupData.saveOrder(getActivity()
							.getApplicationContext(), saveData.getGroups());
					PrefixData.saveAll(getActivity()
							.getApplicationContext(), saveData.getPrefixes());
					GroupMailData.saveWithAddresses(getActivity()
							.getApplicationContext(),
							saveData.getGroupMails());
					Toast.makeText(getActivity().getApplicationContext(),
							getString(R.string.mesRestoreSucces),
							Toast.LENGTH_SHORT).show();
					getActivity().finish();
				}
			} else if (requestCode == 2) {
				saveToCloud();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
