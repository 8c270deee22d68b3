package com.cocos.analytics.c;

import android.util.Log;

/**
 * The analytics log: a(Throwable) and b(String) for errors, c(String) for debug.
 */
public class b {
    private static final String TAG = "CocosAnalytics";

    public static void a(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void b(String msg) {
        Log.e(TAG, msg);
    }

    public static void c(String msg) {
        Log.d(TAG, msg);
    }
}
