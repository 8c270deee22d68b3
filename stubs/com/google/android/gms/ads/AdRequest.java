package com.google.android.gms.ads;
// TEMP compile stand-in, to be replaced by the real class
public class AdRequest { public static class Builder { public AdRequest build() { return new AdRequest(); } } }
