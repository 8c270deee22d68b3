package com.google.android.gms.ads;
// TEMP compile stand-in, to be replaced by the real class
public class InterstitialAd { public InterstitialAd(android.content.Context c) {} public void setAdUnitId(String id) {} public void loadAd(AdRequest r) {} public void setAdListener(AdListener l) {} public boolean isLoaded() { return false; } public void show() {} }
