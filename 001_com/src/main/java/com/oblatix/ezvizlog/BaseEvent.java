/*
 * Base behaviour event that Gson serializes through JsonUtils, carrying the event's systemName as
 * "systemName" and its creation time in milliseconds as "et".
 */
package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

/**
 * 行为数据
 *
 */

public class BaseEvent {
    @SerializedName("et")
    private long eventTime;
    @SerializedName("systemName")
    private String systemName;
    /**
     * Transient, so it stays out of the JSON; it holds -1 until setId is called.
     */
    private transient long id = -1;

    public BaseEvent(String systemName) {
        this.systemName = systemName;
        eventTime = System.currentTimeMillis();
    }

    String toJson() {
        return JsonUtils.toJson(this);
    }

    long getId() {
        return id;
    }

    String getSystemName() {
        return systemName;
    }

    void setId(long id) {
        this.id = id;
    }
}
