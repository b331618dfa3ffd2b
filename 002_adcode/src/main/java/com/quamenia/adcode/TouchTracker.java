package com.quamenia.adcode;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 记录触摸点：每条为 [x, y, pressure] 或 [x, y, pressure, timestamp]
 */
public class TouchTracker {
    public final JSONArray events = new JSONArray();

    public void recordEvent(int x, int y, int pressure) throws JSONException {
        events.put(new JSONArray().put(x).put(y).put(pressure));
    }

    public void recordTimedEvent(int x, int y, int pressure, long timestamp) throws JSONException {
        events.put(new JSONArray().put(x).put(y).put(pressure).put(timestamp));
    }
}
