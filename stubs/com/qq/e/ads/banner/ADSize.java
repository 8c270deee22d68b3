package com.qq.e.ads.banner;

// Stand-in for GDT's banner ADSize (the GDT SDK cannot be had here): the banner sizes a
// BannerView can be made with.
public enum ADSize {
    BANNER
}
