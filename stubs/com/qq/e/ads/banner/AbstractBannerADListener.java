package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

// Stand-in for GDT's AbstractBannerADListener (the GDT SDK cannot be had here): told by a
// BannerView when its ad has arrived or could not be had.
public abstract class AbstractBannerADListener {

    public abstract void onNoAD(AdError adError);

    public abstract void onADReceiv();
}
