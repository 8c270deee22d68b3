package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

// Stand-in for GDT's NativeExpressAD (the GDT SDK cannot be had here). loadAD(count) is answered
// later on the main looper, never inside the call, with count NativeExpressADViews of the given
// size, whatever the ids.
public class NativeExpressAD {

    private Activity mActivity;
    private ADSize mSize;
    private NativeExpressADListener mListener;

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);
        void onADLoaded(List<NativeExpressADView> list);
        void onRenderFail(NativeExpressADView view);
        void onRenderSuccess(NativeExpressADView view);
        void onADExposure(NativeExpressADView view);
        void onADClicked(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        void onADLeftApplication(NativeExpressADView view);
        void onADOpenOverlay(NativeExpressADView view);
        void onADCloseOverlay(NativeExpressADView view);
    }

    public NativeExpressAD(Activity activity, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        mActivity = activity;
        mSize = size;
        mListener = listener;
    }

    // The stand-in's ads play no video, so the option takes no part.
    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeExpressADView> list = new ArrayList<NativeExpressADView>();
                for (int i = 0; i < count; i++) {
                    NativeExpressADView view = new NativeExpressADView(mActivity, mListener);
                    view.setLayoutParams(new ViewGroup.LayoutParams(mSize.mWidth, mSize.mHeight));
                    list.add(view);
                }
                mListener.onADLoaded(list);
            }
        });
    }
}
