/*
 * Reports cloud-save sign-in state to one listener for an activity: each connect attempt asks the
 * client whether it is connected and calls onSignedIn or onSignedOut to match. setup must have
 * given the listener before onStart with auto sign-in, beginUserInitiatedSignIn or signOut runs,
 * as each of these calls it.
 */
package com.brimevik.qcontact.Utility;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.appstate.AppStateClient;

/**
 * Sign-in helper of the cloud-save screen over the Play Games cloud-save client. The client
 * (a stand-in here) never connects, so every sign-in attempt ends signed out.
 */
public class GameHelper {
    public interface GameHelperListener {
        void onSignedIn();

        void onSignedOut();
    }

    private final Activity activity;
    private final boolean autoSignIn;
    private final AppStateClient appStateClient = new AppStateClient();
    private GameHelperListener listener;
    private int maxAutoSignInAttempts = 3;
    private String signInMessage = "";
    private String signOutMessage = "";

    public GameHelper(Activity activity) {
        this(activity, false);
    }

    public GameHelper(Activity activity, boolean autoSignIn) {
        this.activity = activity;
        this.autoSignIn = autoSignIn;
    }

    public void setup(GameHelperListener listener, int clients) {
        this.listener = listener;
    }

    /**
     * Connects on start only when built with autoSignIn and while maxAutoSignInAttempts is above
     * zero; setting it to zero turns this off.
     */
    public void onStart(Activity activity) {
        if (autoSignIn && maxAutoSignInAttempts > 0) {
            connect();
        }
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public AppStateClient getAppStateClient() {
        return appStateClient;
    }

    /**
     * Returns the same client as getAppStateClient.
     */
    public AppStateClient getApiClient() {
        return appStateClient;
    }

    public boolean isSignedIn() {
        return appStateClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        // The sign-in message shows before the connect result reaches the listener.
        Toast.makeText(activity, signInMessage, Toast.LENGTH_SHORT).show();
        connect();
    }

    public void signOut() {
        Toast.makeText(activity, signOutMessage, Toast.LENGTH_SHORT).show();
        listener.onSignedOut();
    }

    public void setMaxAutoSignInAttempts(int max) {
        maxAutoSignInAttempts = max;
    }

    public void setSignInMessage(String message) {
        signInMessage = message;
    }

    public void setSignOutMessage(String message) {
        signOutMessage = message;
    }

    /**
     * Reports the client's current state at once; nothing here waits for a connection to complete.
     */
    private void connect() {
        if (isSignedIn()) {
            listener.onSignedIn();
        } else {
            listener.onSignedOut();
        }
    }
}
