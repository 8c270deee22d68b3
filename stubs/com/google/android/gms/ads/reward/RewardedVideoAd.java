package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

// Stand-in for Google Mobile Ads' RewardedVideoAd (that SDK cannot be had here): a full-screen
// video that pays a reward when watched to the end. MobileAds.getRewardedVideoAdInstance gives
// one; how it behaves is told there.
public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void resume(Context context);

    void pause(Context context);

    void destroy(Context context);
}
