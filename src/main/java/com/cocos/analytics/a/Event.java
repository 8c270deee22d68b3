package com.cocos.analytics.a;

import com.cocos.analytics.c.AnalyticsLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event: its name and the time it was made; toJSON() gives it as JSON.
 */
public class Event {
    private final JSONObject fields = new JSONObject();

    public Event(String name) {
        put("event", name);
        // Wall-clock ms at construction, not at upload.
        put("time", System.currentTimeMillis());
    }

    /**
     * A JSONException, such as from a NaN number, is logged and that key is skipped.
     */
    final void put(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            AnalyticsLog.error(e);
        }
    }

    /**
     * Returns the live object, so later put calls show in what was already queued.
     */
    public JSONObject toJSON() {
        return fields;
    }
}
