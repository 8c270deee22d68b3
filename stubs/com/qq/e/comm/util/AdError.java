package com.qq.e.comm.util;

// Stand-in for GDT's AdError (the GDT SDK cannot be had here): why an ad could not be had. The
// stand-in ads always load, so none is ever made.
public class AdError {
}
