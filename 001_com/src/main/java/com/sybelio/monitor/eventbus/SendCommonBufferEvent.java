package com.sybelio.monitor.eventbus;

/**
 * A camera sent a common buffer (type and JSON text).
 */
public class SendCommonBufferEvent {
    private int type;
    private String data;

    public SendCommonBufferEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
