// Stand-in for Google Play Games' cloud-save client (a retired sign-in service that cannot run here):
// it never connects, and every load or immediate save reports status 4 (network error, no data).
package com.google.android.gms.appstate;

public class AppStateClient {
    public static final int STATUS_NETWORK_ERROR_NO_DATA = 4;

    public boolean isConnected() {
        return false;
    }

    public void loadState(OnStateLoadedListener listener, int stateKey) {
        listener.onStateLoaded(STATUS_NETWORK_ERROR_NO_DATA, stateKey, null);
    }

    public void updateState(int stateKey, byte[] data) {
    }

    public void updateStateImmediate(OnStateLoadedListener listener, int stateKey, byte[] data) {
        listener.onStateLoaded(STATUS_NETWORK_ERROR_NO_DATA, stateKey, null);
    }
}
