package com.sybelio.monitor.eventbus;

/**
 * A camera should be checked for being online.
 */
public class CheckOnLineEvent {
    private String uid;

    public CheckOnLineEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
