// Stand-in for Google Play Games' cloud-save callback (a retired sign-in service that cannot run here).
package com.google.android.gms.appstate;

public interface OnStateLoadedListener {
    void onStateLoaded(int statusCode, int stateKey, byte[] localData);

    void onStateConflict(int stateKey, String resolvedVersion, byte[] localData, byte[] serverData);
}
