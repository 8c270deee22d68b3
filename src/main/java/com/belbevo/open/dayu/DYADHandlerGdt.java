/*
 * Implements the same DYADMgr.DYADHandler contract with the com.qq.e ad SDK, as a lazily created
 * singleton. init stores the listener id and posts doInit to the UI thread by name. doInit finds
 * the banner, video and incentive containers in the activity layout and starts loading each ad,
 * plus the interstitial, then reports success. Video and incentive ads are native express views: a
 * loaded view is kept as child 0 of its container, doShow renders it, and a close or click reports
 * to DYADMgr and replaces it with a new request. The loaded flags that canShow reads follow these
 * load and close callbacks.
 */
package com.belbevo.open.dayu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belbevo.common.DYADMgr;
import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYThreadHelper;
import com.dzgame.football.R;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DYADHandlerGdt implements DYADMgr.DYADHandler {

    /**
     * The app id is passed to every ad constructor together with the position id of that slot.
     */
    private static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    private static final String PID_BANNER = "YOUR_GDT_BANNER_POS_ID";
    private static final String PID_INTERSTITIAL = "YOUR_GDT_INTERSTITIAL_POS_ID";
    private static final String PID_VIDEO = "YOUR_GDT_VIDEO_POS_ID";
    private static final String PID_INCENTIVE = "YOUR_GDT_INCENTIVE_POS_ID";

    /**
     * Type names compared after upper-casing in doShow, doHide and canShow, and written as adType
     * in callback JSON.
     */
    public static final String BANNER = "BANNER";
    public static final String INTERSTITIAL = "INTERSTITIAL";
    public static final String VIDEO = "VIDEO";
    public static final String INCENTIVE = "INCENTIVE";
    public static final String WALL = "WALL";

    /**
     * 单例句柄
     */
    private static DYADMgr.DYADHandler mInstance = null;

    /**
     * Containers taken from the layout in doInit. Each holds at most one ad view, kept as child 0,
     * which later calls cast, render or destroy.
     */
    private static ViewGroup theBannerAd = null;
    private static InterstitialAD theInterstitialAd = null;
    private static ViewGroup theVideoAd = null;
    private static ViewGroup theIncentiveAd = null;

    /**
     * 回调监听的引用
     */
    private int mListener = -1;

    private int mRewardPerVideo = 10;

    private boolean mIsBannerLoaded = false;
    /**
     * Written by SDK callbacks and read by canShow and doShow. Each is cleared on close before the
     * replacement request is issued.
     */
    private volatile boolean mIsInterstitialLoaded = false;
    private volatile boolean mIsVideoLoaded = false;
    private volatile boolean mIsIncentiveLoaded = false;

    /**
     * 获取单例对象
     * @return 单例对象
     */
    public static DYADMgr.DYADHandler getInstance() {
        // Not synchronized. init, show and hide post work to mInstance, so getInstance must run
        // before them.
        if (mInstance == null) {
            mInstance = new DYADHandlerGdt();
        }
        return mInstance;
    }

    @Override
    public void init(String param, int listener) {
        // -1 means init has not run yet. A repeat call only replaces the listener id and does not
        // reload any ad.
        if (this.mListener != -1) {//拒绝重复调用
            mListener = listener;
            return;
        }
        mListener = listener;
        // doInit is named by a string, so renaming it breaks this call without a compile error.
        DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
    }

    public void doInit(String param) {
        // Only banner, interstitial, video and incentive are set up. onInitSucc follows as soon as
        // their requests are issued, not when the ads arrive.
        doInitBannerAd();
        doInitInterstitialAd();
        doInitVideoAd();
        doInitIncentiveAd();
        mRewardPerVideo = 10;

        DYADMgr.onInitSucc(param, mListener);
    }

    private void doInitBannerAd() {
        // The banner container is made visible at once and then filled by requestBannerAd.
        theBannerAd = BelbeVo.theActivity.findViewById(R.id.fl_banner);
        theBannerAd.setVisibility(View.VISIBLE);
        requestBannerAd();
    }

    private View requestBannerAd() {
        mIsBannerLoaded = true;
        // Any existing banner is destroyed and removed first, so the container never holds more
        // than one BannerView. The cast assumes child 0 is a BannerView.
        if (theBannerAd != null && theBannerAd.getChildCount() > 0) {
            ((BannerView)theBannerAd.getChildAt(0)).destroy();
            theBannerAd.removeAllViews();
        }
        BannerView bv = new BannerView(BelbeVo.theActivity, ADSize.BANNER, GDT_APP_ID, PID_BANNER);
        bv.setRefresh(10);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADReceiv() {
                mIsBannerLoaded = true;
            }
        });
        bv.loadAD();
        // The view is added right away, before any ad arrives, so doShow's child-count check
        // treats the banner as present from this point on.
        theBannerAd.addView(bv);
        return bv;
    }

    private void doInitInterstitialAd() {
        theInterstitialAd = new InterstitialAD(BelbeVo.theActivity, GDT_APP_ID, PID_INTERSTITIAL);
        theInterstitialAd.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                mIsInterstitialLoaded = true;
            }

            @Override
            public void onNoAD(AdError adError) {
            }

            // On close the listener gets adShow TRUE, then the next interstitial is requested.
            // onADReceive sets the flag again when it arrives.
            @Override
            public void onADClosed() {
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("adType", INTERSTITIAL);
                    jObj.put("adShow", "TRUE");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                DYADMgr.onClose(jObj.toString(), mListener);
                theInterstitialAd.loadAD();
                mIsInterstitialLoaded = false;
            }
        });
        // The listener is attached before loadAD so that the first onADReceive is not missed.
        theInterstitialAd.loadAD();
    }

    private void requestVideoAd() {
        // The previous native view is destroyed and removed, so an old ad is never rendered again.
        if (theVideoAd != null && theVideoAd.getChildCount() > 0) {
            ((NativeExpressADView)theVideoAd.getChildAt(0)).destroy();
            theVideoAd.removeAllViews();
        }
        // 宽度撑满，高度自适应
        com.qq.e.ads.nativ.ADSize tSize = new com.qq.e.ads.nativ.ADSize(-1, -2);
        NativeExpressAD tAd = new NativeExpressAD(BelbeVo.theActivity, tSize, GDT_APP_ID, PID_VIDEO, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view in the list is kept. It is added to the container but is not
                // rendered until doShow calls render().
                theVideoAd.addView(list.get(0));
                mIsVideoLoaded = true;
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // A click is handled exactly like a close: it reports onClose and starts a fresh
                // request.
                onADClosed(nativeExpressADView);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("adType", VIDEO);
                    jObj.put("adShow", "TRUE");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                DYADMgr.onClose(jObj.toString(), mListener);
                // The flag is cleared before the replacement request, so canShow stays false until
                // onADLoaded adds the new view.
                mIsVideoLoaded = false;
                // requestVideoAd changes the container's child views, so it is posted to the UI
                // thread rather than run inside the callback.
                BelbeVo.theActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestVideoAd();
                    }
                });
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            }
        });
        // The video options are set before loadAD so the requested ad uses them.
        tAd.setVideoOption((new VideoOption.Builder()).setAutoPlayPolicy(1).setAutoPlayMuted(true).build());
        tAd.loadAD(1);
    }

    private void doInitVideoAd() {
        // The flag starts false and is only set once the first onADLoaded has put a view into
        // fl_video.
        theVideoAd = BelbeVo.theActivity.findViewById(R.id.fl_video);
        mIsVideoLoaded = false;
        requestVideoAd();
    }

    /**
     * Same cycle as requestVideoAd, with the incentive position id. Closing reports onClose with
     * adShow TRUE and no reward amount; this handler never calls DYADMgr.onReward.
     */
    private void requestIncentiveAd() {
        if (theIncentiveAd != null && theIncentiveAd.getChildCount() > 0) {
            ((NativeExpressADView)theIncentiveAd.getChildAt(0)).destroy();
            theIncentiveAd.removeAllViews();
        }
        // 宽度撑满，高度自适应
        com.qq.e.ads.nativ.ADSize tSize = new com.qq.e.ads.nativ.ADSize(-1, -2);
        NativeExpressAD tAd = new NativeExpressAD(BelbeVo.theActivity, tSize, GDT_APP_ID, PID_INCENTIVE, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                theIncentiveAd.addView(list.get(0));
                mIsIncentiveLoaded = true;
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // As with video, a click ends the incentive ad and triggers the next request.
                onADClosed(nativeExpressADView);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("adType", INCENTIVE);
                    jObj.put("adShow", "TRUE");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                DYADMgr.onClose(jObj.toString(), mListener);
                mIsIncentiveLoaded = false;
                BelbeVo.theActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestIncentiveAd();
                    }
                });
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            }
        });
        tAd.setVideoOption((new VideoOption.Builder()).setAutoPlayPolicy(1).setAutoPlayMuted(true).build());
        tAd.loadAD(1);
    }

    private void doInitIncentiveAd() {
        // The flag starts false and is only set once the first onADLoaded has put a view into
        // fl_incentive.
        theIncentiveAd = BelbeVo.theActivity.findViewById(R.id.fl_incentive);
        mIsIncentiveLoaded = false;
        requestIncentiveAd();
    }

    private void doInitWallAd() {

    }

    @Override
    public void show(String adType) {
        DYThreadHelper.runOnUIThread(mInstance, "doShow", adType);
    }

    public void doShow(String adType) {
        String at = adType.toUpperCase(Locale.ROOT);
        switch (at) {
            case BANNER: {
                // A banner is requested again only when the container is empty, which happens
                // after doHide destroyed it; otherwise the current banner stays.
                if (theBannerAd != null && theBannerAd.getChildCount() <= 0) {
                    requestBannerAd();
                }
                break;
            }
            case INTERSTITIAL: {
                if (mIsInterstitialLoaded) {
                    // Unlike the native slots, the interstitial is shown by the SDK itself. The
                    // flag stays true until onADClosed.
                    theInterstitialAd.show();
                }
                break;
            }
            case VIDEO: {
                if (mIsVideoLoaded) {
                    // The loaded view, child 0 of the container, is rendered in place; the
                    // container's visibility is not changed here.
                    NativeExpressADView tAd = (NativeExpressADView)theVideoAd.getChildAt(0);
                    tAd.render();
                }
                break;
            }
            case INCENTIVE: {
                if (mIsIncentiveLoaded) {
                    NativeExpressADView tAd = (NativeExpressADView)theIncentiveAd.getChildAt(0);
                    tAd.render();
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
                // Hiding destroys the banner instead of making it invisible, so the next BANNER
                // show builds a new one through requestBannerAd.
                if (theBannerAd != null && theBannerAd.getChildCount() > 0) {
                    ((BannerView)theBannerAd.getChildAt(0)).destroy();
                    theBannerAd.removeAllViews();
                }
                break;
            }
            // Interstitial, video and incentive cannot be hidden by the caller; they end through
            // their own close callbacks.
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
                // Banner is always reported as available, whether or not an ad has been received.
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

    }

    /**
     * 进程暂停
     * @param ctx onPause的上下文句柄
     */
    public void onPause(Activity ctx) {
    }

    /**
     * 进入销毁状态
     * @param ctx onDestroy的上下文句柄
     */
    public void onDestroy(Activity ctx) {
    }
}
