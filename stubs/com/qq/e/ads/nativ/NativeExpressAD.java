package com.qq.e.ads.nativ;
// TEMP compile stand-in, to be replaced by the real class
import java.util.List;
public class NativeExpressAD { public NativeExpressAD(android.app.Activity a, ADSize s, String app, String pos, NativeExpressADListener l) {}
 public void setVideoOption(com.qq.e.ads.cfg.VideoOption o) {} public void loadAD(int n) {}
 public interface NativeExpressADListener { void onNoAD(com.qq.e.comm.util.AdError e); void onADLoaded(List<NativeExpressADView> l); void onRenderFail(NativeExpressADView v); void onRenderSuccess(NativeExpressADView v);
 void onADExposure(NativeExpressADView v); void onADClicked(NativeExpressADView v); void onADClosed(NativeExpressADView v); void onADLeftApplication(NativeExpressADView v); void onADOpenOverlay(NativeExpressADView v); void onADCloseOverlay(NativeExpressADView v); } }
