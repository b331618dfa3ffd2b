package com.sybelio.monitor.bean;

/**
 * A message a camera pushed: its type and its text.
 */
public class CameraMessageBean {
    private final int type;
    private final String data;

    public CameraMessageBean(int type, String data) {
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
