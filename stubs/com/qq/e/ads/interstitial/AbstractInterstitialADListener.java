package com.qq.e.ads.interstitial;
// TEMP compile stand-in, to be replaced by the real class
public abstract class AbstractInterstitialADListener { public abstract void onADReceive(); public abstract void onNoAD(com.qq.e.comm.util.AdError e); public void onADClosed() {} }
