package com.qq.e.ads.interstitial;
// TEMP compile stand-in, to be replaced by the real class
public class InterstitialAD { public InterstitialAD(android.app.Activity a, String app, String pos) {}
 public void setADListener(AbstractInterstitialADListener l) {} public void loadAD() {} public void show() {} }
