package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

// Stand-in for Google Mobile Ads' MobileAds (that SDK cannot be had here). initialize has nothing
// to set up. getRewardedVideoAdInstance gives a new rewarded video: a load is answered later on
// the main looper, never inside loadAd, and always with an ad, whatever the unit id. show() uses up
// the loaded ad; later the video opens, plays to the end, pays REWARD_AMOUNT and is closed by the
// user. Between pause and resume the video waits; once destroyed it loads and reports nothing.
public class MobileAds {

    /**
     * Fixed here; the real SDK pays the amount configured for the ad unit.
     */
    public static final int REWARD_AMOUNT = 5;

    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    private static class StandInRewardedVideoAd implements RewardedVideoAd {

        private Handler mHandler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener mListener = null;
        private boolean mLoaded = false;
        private boolean mPlaying = false;
        private boolean mPaused = false;

        private Runnable mPlayToEnd = new Runnable() {
            @Override
            public void run() {
                // A paused video waits: resume posts this again.
                if (!mPlaying || mPaused) {
                    return;
                }
                mPlaying = false;
                mListener.onRewardedVideoAdOpened();
                mListener.onRewardedVideoStarted();
                mListener.onRewardedVideoCompleted();
                mListener.onRewarded(new RewardItem() {
                    @Override
                    public int getAmount() {
                        return REWARD_AMOUNT;
                    }
                });
                mListener.onRewardedVideoAdClosed();
            }
        };

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            mListener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mLoaded = true;
                        mListener.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return mLoaded;
        }

        @Override
        public void show() {
            if (!mLoaded) {
                return;
            }
            mLoaded = false;
            mPlaying = true;
            mHandler.post(mPlayToEnd);
        }

        @Override
        public void resume(Context context) {
            mPaused = false;
            if (mPlaying) {
                mHandler.post(mPlayToEnd);
            }
        }

        @Override
        public void pause(Context context) {
            mPaused = true;
        }

        @Override
        public void destroy(Context context) {
            mListener = null;
            mLoaded = false;
            mPlaying = false;
        }
    }
}
