package com.cocos.analytics.b;

/**
 * The 60-second tick: sends a heartbeat event while the heartbeat is on.
 */
class c implements Runnable {
    private final a instance;

    c(a instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        a.sendHeartbeat(instance);
    }
}
