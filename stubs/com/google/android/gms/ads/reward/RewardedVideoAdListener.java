package com.google.android.gms.ads.reward;
// TEMP compile stand-in, to be replaced by the real class
public interface RewardedVideoAdListener { void onRewarded(RewardItem r); void onRewardedVideoAdLeftApplication(); void onRewardedVideoAdClosed(); void onRewardedVideoAdFailedToLoad(int c);
 void onRewardedVideoStarted(); void onRewardedVideoAdOpened(); void onRewardedVideoAdLoaded(); void onRewardedVideoCompleted(); }
