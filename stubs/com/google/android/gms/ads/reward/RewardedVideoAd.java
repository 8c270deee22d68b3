package com.google.android.gms.ads.reward;
// TEMP compile stand-in, to be replaced by the real class
import android.content.Context;
public interface RewardedVideoAd { void setRewardedVideoAdListener(RewardedVideoAdListener l); void loadAd(String id, com.google.android.gms.ads.AdRequest r); boolean isLoaded(); void show(); void resume(Context c); void pause(Context c); void destroy(Context c); }
