package com.qq.e.ads.nativ;
// TEMP compile stand-in, to be replaced by the real class
public class NativeExpressADView extends android.widget.FrameLayout { public NativeExpressADView(android.content.Context c) { super(c); } public void render() {} }
