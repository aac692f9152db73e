/*
 * Completion listener for the immediate cloud write made by GameServiceFragment.saveToCloud. It
 * mirrors the fragment's own onStateLoaded, but also confirms success with a toast. Every result
 * clears the fragment's inProgress flag so that another save can start. The switch on the status
 * code decides what else changes before updateView refreshes the screen.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.appstate.OnStateLoadedListener;
import com.brimevik.qcontact.GameService.SaveData;
import com.brimevik.qcontact.R;

class GameServiceFragment$onCloudeSaveCallBack implements OnStateLoadedListener {
  final GameServiceFragment fragment;

  GameServiceFragment$onCloudeSaveCallBack(GameServiceFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStateConflict(int stateKey, String resolvedVersion, byte[] localData, byte[] serverData) {
  }

  @Override
  public void onStateLoaded(int statusCode, int stateKey, byte[] localData) {
    Context context = this.fragment.getActivity().getApplicationContext();
    this.fragment.inProgress = false;
    switch (statusCode) {
    case 0:
      this.fragment.restored = true;
      // On success the fragment's saveData is rebuilt from the returned bytes, so the backup time
      // that updateView shows comes from this result.
      this.fragment.saveData = new SaveData(context, localData);
      Toast.makeText(context, this.fragment.getString(R.string.mesCloudSaveSucces), Toast.LENGTH_SHORT).show();
      break;
    case 2:
      // client has to reconnect
      this.fragment.setMaxSignInAttempts(4);
      break;
    case 3:
      Toast.makeText(context, R.string.mesGameServiceStalekError, Toast.LENGTH_SHORT).show();
      break;
    case 4:
      Toast.makeText(context, R.string.mesGameServiceNetworkError, Toast.LENGTH_SHORT).show();
      break;
    case 2002:
      // nothing stored under this key yet
      this.fragment.restored = true;
      break;
    default:
      Toast.makeText(context, R.string.mesGameServiceLoadError, Toast.LENGTH_SHORT).show();
      break;
    }
    this.fragment.updateView();
  }
}
