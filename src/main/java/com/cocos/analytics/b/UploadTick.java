package com.cocos.analytics.b;

/**
 * The 30-second tick: writes the queued events to the store and starts an upload.
 */
class UploadTick implements Runnable {
    private final EventBatcher instance;

    UploadTick(EventBatcher instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        EventBatcher.checkAndUploadLog(instance);
    }
}
