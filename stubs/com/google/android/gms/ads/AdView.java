package com.google.android.gms.ads;
// TEMP compile stand-in, to be replaced by the real class
public class AdView extends android.widget.FrameLayout { public AdView(android.content.Context c) { super(c); } public void setAdSize(AdSize s) {} public void setAdUnitId(String id) {} public void loadAd(AdRequest r) {} public void setAdListener(AdListener l) {} }
