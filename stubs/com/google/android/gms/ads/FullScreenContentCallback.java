package com.google.android.gms.ads;

/** Stand-in for AdMob's full-screen ad events; nothing is ever shown full screen here. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }
}
