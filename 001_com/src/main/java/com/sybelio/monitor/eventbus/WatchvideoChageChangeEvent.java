package com.sybelio.monitor.eventbus;

/**
 * A camera's cloud plan changed while it is being watched.
 */
public class WatchvideoChageChangeEvent {
    public String uid;
    public int type;

    public WatchvideoChageChangeEvent(String uid, int type) {
        this.uid = uid;
        this.type = type;
    }
}
