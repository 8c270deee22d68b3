package com.google.android.gms.ads;
// TEMP compile stand-in, to be replaced by the real class
public class AdSize { public static final AdSize SMART_BANNER = new AdSize(); }
