package com.cocos.analytics.a;

import android.content.Context;

/**
 * The heartbeat event, naming the app that is still running.
 */
public class HeartbeatEvent extends Event {
    /**
     * Beyond name and time, the event carries only the package name.
     */
    public HeartbeatEvent(Context context) {
        super("heartbeat");
        put("package", context.getPackageName());
    }
}
