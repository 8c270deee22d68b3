package com.google.android.gms.ads;
// TEMP compile stand-in, to be replaced by the real class
public abstract class AdListener { public void onAdLoaded() {} public void onAdFailedToLoad(int c) {} public void onAdClosed() {} }
