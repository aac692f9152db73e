package com.google.android.gms.ads.rewarded;

/** Stand-in for AdMob's reward: how much of what. */
public interface RewardItem {
    int getAmount();

    String getType();
}
