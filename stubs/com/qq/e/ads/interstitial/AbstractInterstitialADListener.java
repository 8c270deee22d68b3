package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

// Stand-in for GDT's AbstractInterstitialADListener (the GDT SDK cannot be had here): told by an
// InterstitialAD when its ad has arrived, could not be had, or was closed by the user.
public abstract class AbstractInterstitialADListener {

    public abstract void onADReceive();

    public abstract void onNoAD(AdError adError);

    public void onADClosed() {
    }
}
