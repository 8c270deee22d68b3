package com.cocos.analytics.c;

import android.util.Log;

/**
 * The analytics log: error(Throwable) and error(String) for errors, debug(String) for debug.
 */
public class AnalyticsLog {
    private static final String TAG = "CocosAnalytics";

    public static void error(Throwable t) {
        // String.valueOf turns a null Throwable into "null", so the message is never null.
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
