/*
 * Event that adds a second timestamp, serialized as "lt", which starts at creation time and can be
 * replaced through setTime.
 */
package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

public class CommonEvent extends BaseEvent {
    @SerializedName("lt")
    private long time;

    public CommonEvent(String systemName) {
        super(systemName);
        time = System.currentTimeMillis();
    }

    long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
