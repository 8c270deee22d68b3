package com.qq.e.comm.util;
// TEMP compile stand-in, to be replaced by the real class
public class AdError {}
