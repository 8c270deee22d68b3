package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' AdSize (that SDK cannot be had here): the sizes a banner AdView
// can ask for.
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
