package com.cocos.analytics.b;

/**
 * Run once for each queued event: writes the queued events to the store and starts an upload.
 */
class e implements Runnable {
    private final a instance;

    e(a instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        a.checkAndUploadLog(instance);
    }
}
