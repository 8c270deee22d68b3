package com.google.android.gms.ads.reward;

// Stand-in for Google Mobile Ads' RewardItem (that SDK cannot be had here): what a rewarded video
// pays out.
public interface RewardItem {

    /**
     * The real RewardItem also has getType.
     */
    int getAmount();
}
