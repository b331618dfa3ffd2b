package com.sybelio.monitor.eventbus;

/**
 * A date was picked in the media browser (ms).
 */
public class SelectDateEvent {
    public long date;

    public SelectDateEvent(long date) {
        this.date = date;
    }
}
