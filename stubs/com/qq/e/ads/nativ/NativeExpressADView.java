package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

// Stand-in for GDT's NativeExpressADView (the GDT SDK cannot be had here): one loaded native ad,
// a real view that sits where the caller puts it. render() reports success later on the main
// looper; from then on a tap on the view is reported to the listener as a click, until destroy().
public class NativeExpressADView extends FrameLayout {

    private NativeExpressAD.NativeExpressADListener mListener;
    private boolean mDestroyed = false;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        // a plain placeholder that shows where the ad sits
        setBackgroundColor(0xFF8E24AA);
        setMinimumHeight((int) (200 * getResources().getDisplayMetrics().density));
        mListener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onADClicked(NativeExpressADView.this);
                    }
                });
                mListener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    // releases the ad: from then on it reports nothing
    public void destroy() {
        mDestroyed = true;
        setOnClickListener(null);
    }
}
