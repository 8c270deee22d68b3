package com.qq.e.ads.nativ;

// Stand-in for GDT's native ADSize (the GDT SDK cannot be had here): the width and height of a
// native ad view, as layout sizes (-1 fills the parent, -2 wraps the content).
public class ADSize {

    final int mWidth;
    final int mHeight;

    public ADSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
