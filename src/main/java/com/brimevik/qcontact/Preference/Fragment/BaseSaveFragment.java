/*
 * Base class for fragments that sign in to Google services through GameHelper. The constructor
 * records the client mode. onCreate builds a default helper unless initGameHelper already made
 * one, then sets it up with this fragment as listener. onStart, onStop and activity results are
 * forwarded to the helper, and the other methods are thin wrappers that need the helper to exist.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.appstate.AppStateClient;
import com.brimevik.qcontact.Utility.GameHelper;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;

abstract public class BaseSaveFragment extends BaseFragment implements GameHelper.GameHelperListener {

    protected GameHelper gameHelper;
    protected int clientsMode = 1;

    protected BaseSaveFragment(int clients) {
        setClientsMode(clients);
    }

    /**
     * The helper made here is used only if this runs before onCreate, since onCreate replaces
     * nothing and builds a default helper only when gameHelper is null.
     */
    public void initGameHelper(boolean showerror){
        gameHelper = new GameHelper(getActivity(), showerror);
    }

    protected void setClientsMode(int clients) {
        this.clientsMode = clients;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (gameHelper == null) {
            gameHelper = new GameHelper(getActivity());
        }

        // Uses the mode given to the constructor unless setClientsMode was called before onCreate.
        gameHelper.setup(this, clientsMode);
    }

    @Override
    public void onStart() {
        super.onStart();
        gameHelper.onStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        gameHelper.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // super.onActivityResult is not called, so only the helper sees these results.
        gameHelper.onActivityResult(requestCode, responseCode, intent);
    }

    protected AppStateClient getAppStateClient() {
        return gameHelper.getAppStateClient();

    }

    protected void beginSignIn() {
        gameHelper.beginUserInitiatedSignIn();
    }

    protected void signOut() {
        gameHelper.signOut();
    }

    protected void setMaxSignInAttempts(int max) {
        gameHelper.setMaxAutoSignInAttempts(max);
    }

    protected void setHelperStrings(String signinmesg, String singoutmesg) {
        gameHelper.setSignInMessage(signinmesg);
        gameHelper.setSignOutMessage(singoutmesg);
    }
}
