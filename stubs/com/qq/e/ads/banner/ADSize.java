package com.qq.e.ads.banner;
// TEMP compile stand-in, to be replaced by the real class
public enum ADSize { BANNER }
