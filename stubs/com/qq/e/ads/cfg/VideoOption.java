package com.qq.e.ads.cfg;

// Stand-in for GDT's VideoOption (the GDT SDK cannot be had here): how a native ad's video plays.
// The stand-in's native ads play no video, so the options are accepted and take no part.
public class VideoOption {

    public static class Builder {

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
