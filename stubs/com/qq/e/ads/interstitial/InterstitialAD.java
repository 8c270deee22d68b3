package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

// Stand-in for GDT's InterstitialAD (the GDT SDK cannot be had here). A load is answered later on
// the main looper, never inside loadAD, and always with an ad, whatever the ids. show() uses up
// the loaded ad, and the showing ends later with the user closing it; without a loaded ad it does
// nothing.
public class InterstitialAD {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AbstractInterstitialADListener mListener = null;
    private boolean mLoaded = false;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                if (mListener != null) {
                    mListener.onADReceive();
                }
            }
        });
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
                    mListener.onADClosed();
                }
            }
        });
    }
}
