package com.qq.e.ads.banner;
// TEMP compile stand-in, to be replaced by the real class
public class BannerView extends android.widget.FrameLayout {
 public BannerView(android.app.Activity a, ADSize s, String app, String pos) { super(a); }
 public void setRefresh(int r) {} public void setADListener(AbstractBannerADListener l) {} public void loadAD() {} public void destroy() {} }
