package com.cocos.analytics.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event: its name and the time it was made; b() gives it as JSON.
 */
public class c {
    private final JSONObject fields = new JSONObject();

    public c(String name) {
        put("event", name);
        put("time", System.currentTimeMillis());
    }

    final void put(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            com.cocos.analytics.c.b.a(e);
        }
    }

    public JSONObject b() {
        return fields;
    }
}
