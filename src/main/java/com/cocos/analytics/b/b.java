package com.cocos.analytics.b;

/**
 * The 30-second tick: writes the queued events to the store and starts an upload.
 */
class b implements Runnable {
    private final a instance;

    b(a instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        a.checkAndUploadLog(instance);
    }
}
