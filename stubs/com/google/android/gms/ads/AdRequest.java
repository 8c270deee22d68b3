package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' AdRequest (that SDK cannot be had here): one request for an ad.
// The stand-in's ads are the same for every request, so it carries nothing.
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
