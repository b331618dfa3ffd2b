package com.sybelio.monitor.eventbus;

/**
 * A 4G camera reported its signal value.
 */
public class FlowSingnalValueEvent {
    public String signalValue;
    public String uid;

    public FlowSingnalValueEvent(String signalValue, String uid) {
        this.signalValue = signalValue;
        this.uid = uid;
    }

    public String getSignalValue() {
        return signalValue;
    }

    public String getUid() {
        return uid;
    }
}
