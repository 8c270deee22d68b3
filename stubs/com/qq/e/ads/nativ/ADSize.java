package com.qq.e.ads.nativ;
// TEMP compile stand-in, to be replaced by the real class
public class ADSize { public ADSize(int w, int h) {} }
