package com.cocos.analytics;

import android.content.Context;

/**
 * Holds what the analytics parts share: the app's context and the upload address, the setting
 * that points uploads at a server.
 */
public class CAAgent {
    private static CAAgent mInstance = null;
    private Context mContext = null;
    private String mUploadUrl = null;

    /**
     * synchronized so concurrent first calls make a single instance.
     */
    public static synchronized CAAgent sharedInstance() {
        if (mInstance == null) {
            mInstance = new CAAgent();
        }
        return mInstance;
    }

    /**
     * True once init has stored a non-null context. Until then checkAndUploadLog does nothing.
     */
    public static boolean isInited() {
        return sharedInstance().mContext != null;
    }

    /**
     * uploadUrl is used as given by UploadTask. If it is null or malformed, each upload fails and
     * the records are kept.
     */
    public void init(Context context, String uploadUrl) {
        mUploadUrl = uploadUrl;
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getUploadUrl() {
        return mUploadUrl;
    }
}
