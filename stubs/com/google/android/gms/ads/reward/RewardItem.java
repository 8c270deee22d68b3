package com.google.android.gms.ads.reward;
// TEMP compile stand-in, to be replaced by the real class
public interface RewardItem { int getAmount(); }
