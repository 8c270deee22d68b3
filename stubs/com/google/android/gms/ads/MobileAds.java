package com.google.android.gms.ads;
// TEMP compile stand-in, to be replaced by the real class
public class MobileAds { public static void initialize(android.content.Context c, String id) {} public static com.google.android.gms.ads.reward.RewardedVideoAd getRewardedVideoAdInstance(android.content.Context c) { return null; } }
