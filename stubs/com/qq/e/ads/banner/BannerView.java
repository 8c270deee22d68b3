package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

// Stand-in for GDT's BannerView (the GDT SDK cannot be had here): a real view that sits where the
// caller puts it. A load is answered later on the main looper, never inside loadAD, and always
// with an ad, whatever the ids; a destroyed banner reports nothing more. It never refreshes.
public class BannerView extends FrameLayout {

    private AbstractBannerADListener mListener = null;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        // a plain placeholder that shows where the ad sits
        setBackgroundColor(0xFFFFB300);
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onADReceiv();
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
