package com.qq.e.ads.banner;
// TEMP compile stand-in, to be replaced by the real class
public abstract class AbstractBannerADListener { public abstract void onNoAD(com.qq.e.comm.util.AdError e); public abstract void onADReceiv(); }
