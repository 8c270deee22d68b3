package com.google.android.gms.ads.reward;

// Stand-in for Google Mobile Ads' RewardedVideoAdListener (that SDK cannot be had here): told by
// a RewardedVideoAd how its loading and showing go.
public interface RewardedVideoAdListener {

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoStarted();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoCompleted();
}
