package com.cocos.analytics.b;

/**
 * The 60-second tick: sends a heartbeat event while the heartbeat is on.
 */
class HeartbeatTick implements Runnable {
    private final EventBatcher instance;

    HeartbeatTick(EventBatcher instance) {
        this.instance = instance;
    }

    /**
     * Runs on the batcher's scheduler thread, so it never overlaps a flush check.
     */
    @Override
    public void run() {
        EventBatcher.sendHeartbeat(instance);
    }
}
