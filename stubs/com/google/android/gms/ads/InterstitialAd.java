package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Stand-in for Google Mobile Ads' InterstitialAd (that SDK cannot be had here): a full-screen ad.
// A load is answered later on the main looper, never inside loadAd, and always with an ad,
// whatever the unit id; the listener is the one set by then. show() uses up the loaded ad, and
// the showing ends later with the user closing it; without a loaded ad it does nothing.
public class InterstitialAd {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mListener = null;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored; the real InterstitialAd's loadAd throws until a unit id is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdClosed();
                }
            }
        });
    }
}
