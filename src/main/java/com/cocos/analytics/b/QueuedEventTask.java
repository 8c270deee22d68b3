package com.cocos.analytics.b;

/**
 * Run once for each queued event: writes the queued events to the store and starts an upload.
 */
class QueuedEventTask implements Runnable {
    private final EventBatcher instance;

    QueuedEventTask(EventBatcher instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        EventBatcher.checkAndUploadLog(instance);
    }
}
