package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' AdListener (that SDK cannot be had here): told by an AdView or
// InterstitialAd when its ad has loaded, could not be had, or was closed by the user.
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
