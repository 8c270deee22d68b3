package com.qq.e.ads.cfg;
// TEMP compile stand-in, to be replaced by the real class
public class VideoOption { public static class Builder { public Builder setAutoPlayPolicy(int p) { return this; } public Builder setAutoPlayMuted(boolean m) { return this; } public VideoOption build() { return new VideoOption(); } } }
