package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

// Stand-in for Google Mobile Ads' AdView (that SDK cannot be had here): a banner, a real view that
// sits where the caller puts it. A load is answered later on the main looper, never inside
// loadAd, and always with an ad, whatever the size and unit id; the listener is the one set by
// then.
public class AdView extends FrameLayout {

    private AdListener mListener = null;

    public AdView(Context context) {
        super(context);
        // a plain placeholder that shows where the ad sits
        setBackgroundColor(0xFF43A047);
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    /**
     * Ignored; the real AdView's loadAd throws until both size and unit id are set.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }
}
