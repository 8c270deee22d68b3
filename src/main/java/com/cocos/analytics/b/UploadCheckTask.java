package com.cocos.analytics.b;

/**
 * Writes the queued events to the store and starts an upload; run on the 30-second tick and once
 * for each queued event.
 */
class UploadCheckTask implements Runnable {
    private final EventBatcher instance;

    UploadCheckTask(EventBatcher instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        // Runs on the scheduler thread. The upload itself goes to the log executor, so this never
        // waits on the network.
        EventBatcher.checkAndUploadLog(instance);
    }
}
