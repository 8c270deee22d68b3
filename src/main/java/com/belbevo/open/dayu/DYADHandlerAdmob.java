/*
 * Wraps the Mobile Ads SDK behind the DYADMgr.DYADHandler interface as a lazily created singleton
 * that serves banner, interstitial, video and rewarded ads. init records the listener id and posts
 * doInit to the UI thread through DYThreadHelper by method name. doInit starts the SDK, creates
 * each ad and begins loading it, then reports success to DYADMgr. SDK callbacks set the volatile
 * loaded flags that canShow reads. Each close callback sends a JSON message to DYADMgr with the
 * stored listener id before requesting the next ad. show and hide also run by name on the UI
 * thread, and the lifecycle methods forward to the rewarded ad.
 */
package com.belbevo.open.dayu;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.belbevo.common.DYADMgr;
import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYThreadHelper;
import com.dzgame.football.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DYADHandlerAdmob implements DYADMgr.DYADHandler {

    /**
     * The app id goes to MobileAds.initialize, and each PID_ value goes to its own ad slot.
     */
    private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String PID_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    private static final String PID_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    private static final String PID_VIDEO = "YOUR_ADMOB_VIDEO_UNIT_ID";
    private static final String PID_INCENTIVE = "YOUR_ADMOB_INCENTIVE_UNIT_ID";

    /**
     * Type names that doShow, doHide and canShow match after upper-casing, also written as adType
     * in callback JSON; WALL is accepted everywhere but has no effect.
     */
    public static final String BANNER = "BANNER";
    public static final String INTERSTITIAL = "INTERSTITIAL";
    public static final String VIDEO = "VIDEO";
    public static final String INCENTIVE = "INCENTIVE";
    public static final String WALL = "WALL";

    /**
     * 单例句柄
     */
    private static DYADHandlerAdmob mInstance = null;

    /**
     * Static handles used by the single instance. theBannerAd stays null until the first banner
     * loads, so banner show and hide do nothing before then.
     */
    private static LinearLayout theBannerAd = null;
    private static InterstitialAd theInterstitialAd = null;
    private static InterstitialAd theVideoAd = null;
    private static RewardedVideoAd theIncentiveAd = null;

    /**
     * 回调监听的引用
     */
    private int mListener = -1;

    /**
     * Amount sent as adReward for a completed rewarded ad. It starts at 10 and is replaced by the
     * amount from each onRewarded.
     */
    private int mRewardPerVideo = 10;

    /**
     * Set by SDK load callbacks and cleared after close. They are volatile because canShow runs on
     * the caller's thread rather than being posted, yet must see the callbacks' writes.
     */
    private volatile boolean mIsInterstitialLoaded = false;
    private volatile boolean mIsVideoLoaded = false;
    private volatile boolean mIsIncentiveLoaded = false;

    /**
     * 获取单例对象
     * @return 单例对象
     */
    public static DYADHandlerAdmob getInstance() {
        // Not synchronized. init, show and hide post their work to mInstance, so getInstance must
        // have run before any of them.
        if (mInstance == null) {
            mInstance = new DYADHandlerAdmob();
        }
        return mInstance;
    }

    @Override
    public void init(String param, int listener) {
        // -1 means init has not run yet. A later call only replaces the listener id used by future
        // callbacks; the SDK and the ads are not set up again.
        if (this.mListener != -1) {//拒绝重复调用
            mListener = listener;
            return;
        }
        mListener = listener;
        // doInit is named by a string, so renaming it breaks this call without a compile error.
        DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
    }

    public void doInit(String param) {
        // The SDK is initialised before any ad object is created. onInitSucc is sent once every
        // slot has started loading, not once the loads finish.
        MobileAds.initialize(BelbeVo.theActivity, ADMOB_APP_ID);
        doInitBannerAd();
        doInitInterstitialAd();
        doInitVideoAd();
        doInitIncentiveAd();
        doInitWallAd();
        mRewardPerVideo = 10;

        DYADMgr.onInitSucc(param, mListener);
    }

    private void doInitBannerAd() {
        // The banner goes into the layout's ll_footer container, but theBannerAd is only assigned
        // to it after an ad has loaded.
        final LinearLayout bannerWrapper = BelbeVo.theActivity.findViewById(R.id.ll_footer);

        final AdView bannerAd = new AdView(BelbeVo.theActivity);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(PID_BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                if (theBannerAd == null) {
                    theBannerAd = bannerWrapper;
                }
                // onAdLoaded can fire again for later loads. The parent check stops the same
                // AdView from being added a second time, which the view system rejects with an
                // exception.
                if (bannerAd.getParent() == null) {
                    theBannerAd.addView(bannerAd);
                }
                theBannerAd.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed banner request is retried at once with a fresh request.
                bannerAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    private void doInitInterstitialAd() {
        theInterstitialAd = new InterstitialAd(BelbeVo.theActivity);
        theInterstitialAd.setAdUnitId(PID_INTERSTITIAL);
        theInterstitialAd.loadAd(new AdRequest.Builder().build());
        theInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mIsInterstitialLoaded = true;
            }

            // On close the listener is told first, then the next interstitial is requested and the
            // flag is cleared. onAdLoaded sets the flag again when that request completes, so
            // canShow reports false in between.
            @Override
            public void onAdClosed() {
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("adType", INTERSTITIAL);
                    jObj.put("adShow", "TRUE");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the JSON cannot be built, nothing is reported and no new ad is requested
                    // for this slot.
                    return;
                }
                DYADMgr.onClose(jObj.toString(), mListener);
                theInterstitialAd.loadAd(new AdRequest.Builder().build());
                mIsInterstitialLoaded = false;
            }
        });
    }

    /**
     * Video uses an interstitial ad object with its own unit id, so it follows the same load,
     * close and reload cycle as the interstitial.
     */
    private void doInitVideoAd() {
        theVideoAd = new InterstitialAd(BelbeVo.theActivity);
        theVideoAd.setAdUnitId(PID_VIDEO);
        theVideoAd.loadAd(new AdRequest.Builder().build());
        theVideoAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mIsVideoLoaded = true;
            }

            @Override
            public void onAdClosed() {
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("adType", VIDEO);
                    jObj.put("adShow", "TRUE");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                DYADMgr.onClose(jObj.toString(), mListener);
                theVideoAd.loadAd(new AdRequest.Builder().build());
                mIsVideoLoaded = false;
            }
        });
    }

    /**
     * One listener for the shared rewarded ad instance. mComplete records whether the current
     * showing earned a reward and is reset after every close.
     */
    private RewardedVideoAdListener mIncentiveAdListener = new RewardedVideoAdListener() {

        private boolean mComplete = false;

        @Override
        public void onRewarded(RewardItem reward) {
            // Example: a reward of 25 replaces the default 10. That value is then used for later
            // ads until another onRewarded arrives or doInit runs again.
            mRewardPerVideo = reward.getAmount();
            mComplete = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            JSONObject jObj = new JSONObject();
            // A finished ad sends onReward with adReward and adShow TRUE. Closing early sends
            // onClose with adShow FALSE instead.
            if (mComplete) {
                try {
                    jObj.put("adType", INCENTIVE);
                    jObj.put("adReward", mRewardPerVideo);
                    jObj.put("adShow", "TRUE");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                DYADMgr.onReward(jObj.toString(), mListener);
            } else {
                try {
                    jObj.put("adType", INCENTIVE);
                    jObj.put("adShow", "FALSE");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                DYADMgr.onClose(jObj.toString(), mListener);
            }

            // loadAd on the rewarded instance takes the unit id on every call. The next ad is
            // requested before the flags are reset for the new showing.
            theIncentiveAd.loadAd(PID_INCENTIVE, new AdRequest.Builder().build());
            mIsIncentiveLoaded = false;
            mComplete = false;
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            mIsIncentiveLoaded = true;
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Completion alone also counts as earned, so a reward message can be sent without
            // onRewarded having fired, using the last known amount.
            mComplete = true;
        }
    };

    private void doInitIncentiveAd() {
        // The rewarded instance is obtained for BelbeVo.theActivity, and onResume, onPause and
        // onDestroy forward to it.
        theIncentiveAd = MobileAds.getRewardedVideoAdInstance(BelbeVo.theActivity);
        theIncentiveAd.setRewardedVideoAdListener(mIncentiveAdListener);
        theIncentiveAd.loadAd(PID_INCENTIVE, new AdRequest.Builder().build());
    }

    private void doInitWallAd() {

    }

    @Override
    public void show(String adType) {
        DYThreadHelper.runOnUIThread(mInstance, "doShow", adType);
    }

    public void doShow(String adType) {
        // Case is ignored, so "banner" becomes BANNER. A type that matches no case falls through
        // the switch and does nothing.
        String at = adType.toUpperCase(Locale.ROOT);
        switch (at) {
            case BANNER: {
                if (theBannerAd != null) {
                    theBannerAd.setVisibility(View.VISIBLE);
                }
                break;
            }
            case INTERSTITIAL: {
                // The ad is shown only if the SDK reports it loaded; otherwise the request is
                // dropped without any callback.
                if (theInterstitialAd.isLoaded()) {
                    theInterstitialAd.show();
                }
                break;
            }
            case VIDEO: {
                if (theVideoAd.isLoaded()) {
                    theVideoAd.show();
                }
                break;
            }
            case INCENTIVE: {
                if (theIncentiveAd.isLoaded()) {
                    theIncentiveAd.show();
                }
                break;
            }
            case WALL: {
                break;
            }
        }
    }

    @Override
    public void hide(String adType) {
        DYThreadHelper.runOnUIThread(mInstance, "doHide", adType);
    }

    public void doHide(String adType) {
        String at = adType.toUpperCase(Locale.ROOT);
        switch (at) {
            case BANNER: {
                if (theBannerAd != null) {
                    // INVISIBLE keeps the footer's space in the layout. The other types have no
                    // hide action; they end through their own close callbacks.
                    theBannerAd.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case INTERSTITIAL: {
                break;
            }
            case VIDEO: {
                break;
            }
            case INCENTIVE: {
                break;
            }
            case WALL: {
                break;
            }
        }
    }

    @Override
    public boolean canShow(String adType) {
        boolean ok = false;
        String at = adType.toUpperCase(Locale.ROOT);
        switch (at) {
            case BANNER: {
                // Banner always reports true, even before any banner has loaded.
                ok = true;
                break;
            }
            case INTERSTITIAL: {
                ok = mIsInterstitialLoaded;
                break;
            }
            case VIDEO: {
                ok = mIsVideoLoaded;
                break;
            }
            case INCENTIVE: {
                ok = mIsIncentiveLoaded;
                break;
            }
            case WALL: {
                ok = false;
                break;
            }
        }
        return ok;
    }

    /**
     * 进程继续
     * @param ctx onResume的上下文句柄
     */
    public void onResume(Activity ctx) {
        // The null checks let these run before init has created the rewarded ad.
        if (theIncentiveAd != null) {
            theIncentiveAd.resume(ctx);
        }
    }

    /**
     * 进程暂停
     * @param ctx onPause的上下文句柄
     */
    public void onPause(Activity ctx) {
        if (theIncentiveAd != null) {
            theIncentiveAd.pause(ctx);
        }
    }

    /**
     * 进入销毁状态
     * @param ctx onDestroy的上下文句柄
     */
    public void onDestroy(Activity ctx) {
        if (theIncentiveAd != null) {
            theIncentiveAd.destroy(ctx);
        }
    }
}
